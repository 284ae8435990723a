/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. The browser's preferences, kept while the program runs.
 */
package misato;

import java.util.HashMap;
import java.util.Map;

public class Misato_2 {

    private static final Misato_2 instance = new Misato_2();
    private final Map<String, String> preferences = new HashMap<String, String>();

    public static Misato_2 getInstance() {
        return instance;
    }

    public void putPreference(String key, String value) {
        preferences.put(key, value);
    }

    public String getPreference(String key, String defaultValue) {
        String value = preferences.get(key);
        return value != null ? value : defaultValue;
    }
}
