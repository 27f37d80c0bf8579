// Stand-in for the host platform's DynamicObject: property values by name, in the order they were selected.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) { this.values = new LinkedHashMap<>(values); }
    public Object get(int index) { return new ArrayList<>(values.values()).get(index); }
    public Object get(String name) { return values.get(name); }
    public boolean getBoolean(String name) { return Boolean.TRUE.equals(get(name)); }
    public String getString(String name) { Object v = get(name); return v == null ? null : v.toString(); }
}
