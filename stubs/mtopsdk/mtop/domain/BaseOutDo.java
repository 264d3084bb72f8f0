package mtopsdk.mtop.domain;

/**
 * Stand-in for the network SDK's parsed output object; the gateway stand-in hands none.
 */
public class BaseOutDo {
}
