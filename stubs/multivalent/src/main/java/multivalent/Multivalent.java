/*
 * Stand-in for the Multivalent document browser, written for this project: a plain
 * replacement with only the members that 001_Ontology calls. The browser's preferences, kept while the program runs.
 */
package multivalent;

import java.util.HashMap;
import java.util.Map;

public class Multivalent {

    private static final Multivalent instance = new Multivalent();
    private final Map<String, String> preferences = new HashMap<String, String>();

    public static Multivalent getInstance() {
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
