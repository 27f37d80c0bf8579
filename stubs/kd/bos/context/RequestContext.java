// Stand-in for the host platform's RequestContext: the user, org, client and IP that the platform's part sets.
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();
    private String userId = "0";
    private long orgId;
    private String client;
    private String loginIP;

    public static RequestContext get() { return CURRENT; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getOrgId() { return orgId; }
    public void setOrgId(long orgId) { this.orgId = orgId; }
    public String getClient() { return client; }
    public void setClient(String client) { this.client = client; }
    public String getLoginIP() { return loginIP; }
    public void setLoginIP(String loginIP) { this.loginIP = loginIP; }
}
