// Stand-in for the host platform's QueryServiceHelper: flat queries on the embedded database, by entities.properties.
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    private static final Properties ENTITIES = new Properties();

    static {
        try (InputStream in = QueryServiceHelper.class.getResourceAsStream("/entities.properties")) {
            ENTITIES.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        List<Map<String, Object>> rows = query(table(entity), List.of(selectFields.split(",")), filters);
        return rows.isEmpty() ? null : new DynamicObject(rows.get(0));
    }

    static String table(String entity) {
        return ENTITIES.getProperty(entity);
    }

    /** Rows of the table with the given property paths ("id", "system_preset", "blackfieldinfo.id") as keys. */
    static List<Map<String, Object>> query(String table, List<String> paths, QFilter[] filters) {
        StringJoiner sql = new StringJoiner(", ", "select ", " from " + table);
        paths.forEach(path -> sql.add(column(path) + " as \"" + path + "\""));
        StringJoiner where = new StringJoiner(" and ", " where ", "").setEmptyValue("");
        List<Object> params = new ArrayList<>();
        for (QFilter filter : filters) {
            if ("in".equals(filter.getCP())) {
                Collection<?> values = (Collection<?>)filter.getValue();
                where.add(column(filter.getProperty()) + " in (" + "?,".repeat(values.size() - 1) + "?)");
                params.addAll(values);
            } else {
                where.add(column(filter.getProperty()) + " = ?");
                params.add(filter.getValue());
            }
        }
        return DB.query(DBRoute.of("sys"), sql + where.toString(), params.toArray());
    }

    /**
     * The platform maps properties through the entity's metadata. This stub uses a naming rule
     * instead: underscores are dropped and "f" is prefixed, and "id" after a dot becomes
     * "fentryid". So "system_preset" gives "fsystempreset" and "blackfieldinfo.id" gives
     * "fentryid".
     */
    private static String column(String path) {
        int dot = path.lastIndexOf('.');
        String property = path.substring(dot + 1).replace("_", "");
        return (dot >= 0 && "id".equals(property) ? "fentry" : "f") + property;
    }
}
