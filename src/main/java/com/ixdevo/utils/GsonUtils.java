/*
 * Wraps one shared, pre-configured Gson with lenient read adapters and exception-swallowing
 * helpers. When reading, JSON null becomes an empty String, BigDecimal zero or Boolean false, and
 * booleans are accepted as strings and numbers as Booleans. parseOrThrow handles empty input,
 * String, Void and the scalar types itself with valueOf and hands everything else to Gson;
 * fromJson and toJson wrap it and the serializer, printing any exception and returning null or an
 * empty string.
 */
package com.ixdevo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class GsonUtils {
    private GsonUtils() {

    }

    /**
     * Maps with non-string keys are written as arrays of key-value pairs, null fields are written
     * out, output is indented, and characters like < and = stay unescaped.
     */
    private static Gson GSON = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                @Override
                public String read(JsonReader reader) throws IOException {
                    // Numbers read as their literal text, so 12.50 becomes "12.50"; an object or
                    // array here throws IllegalStateException.
                    JsonToken token = reader.peek();
                    if (token == JsonToken.NULL) {
                        reader.nextNull();
                        return "";
                    } else if (token == JsonToken.BOOLEAN) {
                        return Boolean.toString(reader.nextBoolean());
                    }
                    return reader.nextString();
                }

                @Override
                public void write(JsonWriter writer, String value) throws IOException {
                    // Null is still written as JSON null, so a null String round-trips to "".
                    writer.value(value);
                }
            })
            .registerTypeAdapter(BigDecimal.class, new TypeAdapter<BigDecimal>() {
                @Override
                public BigDecimal read(JsonReader reader) throws IOException {
                    // Reading the text keeps scale, so 0.10 stays 0.10 rather than passing through
                    // a double; text such as "abc" fails as JsonSyntaxException.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        return BigDecimal.ZERO;
                    }

                    try {
                        return new BigDecimal(reader.nextString());
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }

                @Override
                public void write(JsonWriter writer, BigDecimal value) throws IOException {
                    writer.value(value);
                }
            })
            .registerTypeAdapter(Boolean.class, new TypeAdapter<Boolean>() {
                // Fields typed Boolean accept true/false or numbers: 1 is true, any other number is false,
                // and null is false.
                @Override
                public Boolean read(JsonReader reader) throws IOException {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        return false;
                    } else if (reader.peek() == JsonToken.BOOLEAN) {
                        return reader.nextBoolean();
                    } else {
                        try {
                            // A quoted "1" also reads as true; 1.5 or "yes" throws
                            // NumberFormatException, rethrown as JsonSyntaxException. Fields
                            // declared as primitive boolean bypass this adapter and use Gson's
                            // default.
                            int x = reader.nextInt();
                            return x == 1;
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    }
                }

                @Override
                public void write(JsonWriter writer, Boolean value) throws IOException {
                    writer.value(value);
                }
            })
            .create();


    /**
     * Returns "" rather than throwing when serialization fails; the error is only printed.
     */
    public static String toJson (Object object) {
        String result = "";
        try {
            result = GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson (Object object, Type type) {
        String result = "";
        try {
            result = GSON.toJson(object, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null means empty input or any parse failure alike; call parseOrThrow to see the error.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = GsonUtils.parseOrThrow(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            result = GsonUtils.parseOrThrow(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scalars skip Gson: "42" gives Integer 42, "4.2" throws NumberFormatException, and
     * Boolean.valueOf gives false for "1" even though the adapter above reads 1 as true inside
     * objects. String targets get the raw text unparsed, quotes included, and Void always gives
     * null.
     */
    public static <T> T parseOrThrow(String json, Class<T> clazz) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (String.class.equals(clazz)) {
            return (T) json;
        }

        if (Void.class.equals(clazz)) {
            return null;
        }

        if (Boolean.class.equals(clazz) || boolean.class.equals(clazz)) {
            return (T) Boolean.valueOf(json);

        } else if (Integer.class.equals(clazz) || int.class.equals(clazz)) {
            return (T) Integer.valueOf(json);

        } else if (Long.class.equals(clazz) || long.class.equals(clazz)) {
            return (T) Long.valueOf(json);

        } else if (Float.class.equals(clazz) || float.class.equals(clazz)) {
            return (T) Float.valueOf(json);

        } else if (Double.class.equals(clazz) || double.class.equals(clazz)) {
            return (T) Double.valueOf(json);
        }

        // Only here do the registered adapters apply.
        return GSON.fromJson(json, clazz);
    }

    /**
     * Same rules as the Class overload; only a Type that is one of those classes matches, so
     * List<Integer> goes straight to Gson.
     */
    public static <T> T parseOrThrow(String json, Type typeOfT) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (String.class.equals(typeOfT)) {
            return (T) json;
        }

        if (Void.class.equals(typeOfT)) {
            return null;
        }

        if (Boolean.class.equals(typeOfT) || boolean.class.equals(typeOfT)) {
            return (T) Boolean.valueOf(json);

        } else if (Integer.class.equals(typeOfT) || int.class.equals(typeOfT)) {
            return (T) Integer.valueOf(json);

        } else if (Long.class.equals(typeOfT) || long.class.equals(typeOfT)) {
            return (T) Long.valueOf(json);

        } else if (Float.class.equals(typeOfT) || float.class.equals(typeOfT)) {
            return (T) Float.valueOf(json);

        } else if (Double.class.equals(typeOfT) || double.class.equals(typeOfT)) {
            return (T) Double.valueOf(json);
        }

        return GSON.fromJson(json, typeOfT);
    }

}
