// Stand-in for the host platform's ISVServiceHelper: the current ISV's id is the setting kd.isv.id.
package kd.bos.servicehelper;

public class ISVServiceHelper {
    public static ISVInfo getISVInfo() { return new ISVInfo(System.getProperty("kd.isv.id", "isv")); }

    public static class ISVInfo {
        private final String id;

        ISVInfo(String id) { this.id = id; }
        public String getId() { return id; }
    }
}
