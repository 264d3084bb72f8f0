package mtopsdk.mtop.domain;

/**
 * Stand-in for the network SDK's marker of a request data object; its public fields are what is
 * sent.
 */
public interface IMTOPDataObject {
}
