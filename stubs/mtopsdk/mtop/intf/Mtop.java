package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network SDK's named gateway instances; one instance per name.
 */
public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    public static Mtop getMtopInstance(String instanceId) {
        return INSTANCES.computeIfAbsent(instanceId, id -> new Mtop());
    }
}
