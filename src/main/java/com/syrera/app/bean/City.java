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
import java.util.ArrayList;
import java.util.HashMap;

public class City extends Entity {
	public String code;// 城市代码
	public String name;// 城市名称
	public String parentCode;// 父城市代码
	public Integer type = null;// 类型
	public Boolean hot = null;// 是否热门
	public ArrayList<City> cities;// 下级城市

	public City(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public City(String name, String code, String parentCode) {
		this.name = name;
		this.code = code;
		this.parentCode = parentCode;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * 获取请求简单Json
	 *
	 * @return
	 */
	public String toSimpleJson() {
		// Writes a copy without id, hot, parentCode and type, so this city keeps them. Gson skips
		// null fields by default, so the JSON keeps only the fields still set, such as name and code.
		City simple = new City(this.name, this.code);
		simple.cities = this.cities;
		return new Gson().toJson(simple);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by code alone, so cities with the same code but different names are equal.
		// The other city's code must not be null.
		return (o instanceof City) && (((City) o).code.equals(this.code));
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	public static class CityGsonAdapter implements JsonDeserializer,
			JsonSerializer {
		public City deserializeCity(JsonElement json, Type type,
				JsonDeserializationContext context) throws JsonParseException {
			// Any failure, such as a missing name or code key, returns null instead of throwing.
			try {
				if (json == null) {
					return null;
				} else if (json.isJsonObject()) {
					return new City(json.getAsJsonObject().get("name")
							.getAsString(), json.getAsJsonObject().get("code")
							.getAsString());
				} else {
					// Non-object input is taken as a JSON string holding JSON text, the form
					// serializeCity writes; its value is that text, unescaped.
					String jsonStr = json.getAsString();
					// 转Map
					HashMap map = new Gson().fromJson(jsonStr,
							HashMap.class);
					return new City((String) map.get("name"),
							(String) map.get("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		public JsonElement serializeCity(City city, Type type,
				JsonSerializationContext context) {
			// Wraps the JSON text in a string primitive, so the city nests as an escaped string.
			return new JsonPrimitive(city.toSimpleJson());
		}

		@Override
		public Object deserialize(JsonElement json, Type type,
				JsonDeserializationContext context) throws JsonParseException {
			return deserializeCity(json, type, context);
		}

		@Override
		public JsonElement serialize(Object src, Type type,
				JsonSerializationContext context) {
			return serializeCity((City) src, type, context);
		}
	}
}
