// Stand-in for the host platform's DBRoute: every route leads to the one embedded database of kd.bos.db.DB.
package kd.bos.db;

public class DBRoute {
    public static DBRoute of(String name) { return new DBRoute(); }
}
