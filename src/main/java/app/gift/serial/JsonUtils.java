/*
 * Gson helpers that turn an object into JSON text and read JSON back into a given class, either as
 * a single value or as a list built from a top-level array.
 */
package app.gift.serial;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	private static Gson gson=new Gson();

	public static <T> String toJson(T request) {
		return gson.toJson(request);
	}

	/**
	 * Each element of the root array becomes one list item, so [] yields an empty list; a root
	 * that is not an array makes getAsJsonArray throw.
	 */
	public static <T> List<T>  parseList(String response,Class<T> clzz){
		Gson gson = new Gson();
		List<T> catylist=new ArrayList<T>();
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(response).getAsJsonArray();
		for(JsonElement obj : Jarray ){
			T cse = gson.fromJson( obj , clzz );
			catylist.add(cse);
		}
		return catylist;
	}

	public static <T> T fromJson(String response, Class<T> requestClass) {
		return gson.fromJson(response,requestClass);
	}
}
