package lib.okhttp.simple;

import java.io.File;
import java.util.ArrayList;

/**
 * A request's parameters in the order they were given. A key may appear more than once.
 */
public class RequestParam {

    private final ArrayList<ParamKV> params = new ArrayList<>();

    /**
     * Adds a text parameter.
     */
    public void add(String key, String value) {
        params.add(new ParamKV(key, value, null, ParamKV.TAG_TEXT));
    }

    /**
     * Adds a file parameter, sent as a multipart file part.
     */
    public void put(String key, File file) {
        params.add(new ParamKV(key, null, file, ParamKV.TAG_FILE));
    }

    public ArrayList<ParamKV> getParams() {
        return params;
    }

    /**
     * One parameter: text (tag 1) with a value, or a file (tag 0).
     */
    public static class ParamKV {

        public static final int TAG_FILE = 0;

        public static final int TAG_TEXT = 1;

        private final String key;

        private final String value;

        private final File file;

        private final int tag;

        ParamKV(String key, String value, File file, int tag) {
            this.key = key;
            this.value = value;
            this.file = file;
            this.tag = tag;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public File getFile() {
            return file;
        }

        public int getTag() {
            return tag;
        }
    }
}
