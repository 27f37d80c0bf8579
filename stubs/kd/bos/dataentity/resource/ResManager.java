// Stand-in for the host platform's ResManager: no translations here, so the text itself is returned.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project) { return text; }
}
