/*
 * A job position with a name, code, parent code and skills, compared and hashed by code alone. Its
 * Gson adapter writes each Position as a JSON string holding a name-and-code object. It reads back
 * either that string form or a plain object into a name-and-code Position.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Position extends Entity {

    public String name;
    public String code;
    public String parentCode;
    public String skills;

    public Position(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public Position(String name, String code, String parentCode) {
        this.name = name;
        this.code = code;
        this.parentCode = parentCode;
    }

    /**
     * Serializes a copy without id, parentCode and skills, so this instance keeps them.
     */
    public String toSimpleJson() {
        Position simple = new Position(this.name, this.code);

        // A plain Gson has no Position adapter, so the copy is written field by field; with the
        // adapter registered, serializing would call toSimpleJson again.
        Gson gson = new Gson();

        return gson.toJson(simple);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by code alone, as for City and Industry.
        return (o instanceof Position) && (((Position) o).code.equals(this.code));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashes the code alone, and a null code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class JsonAdapter implements JsonSerializer<Position>, JsonDeserializer<Position> {

        @Override
        public JsonElement serialize(Position src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonElement(src, typeOfSrc, context);
        }

        @Override
        public Position deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return fromJsonElement(json, typeOfT, context);
        }

        /**
         * The field is written as a string primitive containing JSON text, not as a nested object.
         */
        public JsonElement toJsonElement(Position src, Type t, JsonSerializationContext context) {
            return new JsonPrimitive(src.toSimpleJson());
        }

        public Position fromJsonElement(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
            Position position = null;

            // A missing element gives a null Position.
            if (json == null) {
                position = null;
            } else {
                try {
                    // Object form: only name and code are read; parentCode and skills stay null.
                    if (json.isJsonObject()) {
                        position = new Position(
                                json.getAsJsonObject().get("name").getAsString(),
                                json.getAsJsonObject().get("code").getAsString());
                    } else {
                        // the value is a JSON string holding JSON text; its value is that
                        // text, unescaped. For example, "{\"name\":\"A\"}" gives {"name":"A"}.
                        String r = json.getAsString();
                        Gson gson = new Gson();
                        // String form: the text is parsed into a map, and a missing name or code
                        // leaves that field null.
                        HashMap map = gson.fromJson(r, HashMap.class);
                        position = new Position((String) map.get("name"), (String) map.get("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            return position;
        }

    }
}
