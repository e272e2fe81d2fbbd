package com.dravelia.draveliaExperience.base.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Process-wide singleton holding one shared Gson. Each parameterised getInstance replaces the
 * parser on the existing instance, so the last configuration applies to every holder of it.
 */
public class JsonParser {
	private static volatile JsonParser instance = null;
	private Gson parser;

	/**
	 * @return the gson parser
	 */
	public Gson getParser() {
		return parser;
	}

	/**
	 * @param parser
	 *            the parser to set
	 */
	public void setParser(Gson parser) {
		this.parser = parser;
	}

	/**
	 * @return JsonParser instance
	 */
	public static JsonParser getInstance() {
		// Keeps whatever parser an earlier variant installed.
		if (instance == null) {
			instance = new JsonParser();
			instance.parser = new GsonBuilder().create();
		}
		return instance;
	}

	/**
	 * @return JsonParser instance
	 * @param DateFormat
	 *            date format
	 */
	public static JsonParser getInstance(String DateFormat) {
		if (instance == null) {
			instance = new JsonParser();
			instance.parser = new GsonBuilder().setDateFormat(DateFormat).create();
		} else {
			instance.parser = new GsonBuilder().setDateFormat(DateFormat).create();
		}
		return instance;
	}

	/**
	 * Reads JSON booleans directly and numbers as non-zero true. Strings go through
	 * Boolean.parseBoolean, so only "true" in any case gives true. Null reads as null. Writing
	 * always emits a JSON boolean, never 0 or 1.
	 */
	private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
		@Override
		public void write(JsonWriter out, Boolean value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.booleanValue());
			}
		}

		@Override
		public Boolean read(JsonReader in) throws IOException {
			Boolean result = null;
			JsonToken peek = in.peek();
			switch (peek) {
			case BOOLEAN:
				result = in.nextBoolean();
				break;
			case NULL:
				in.nextNull();
				break;
			case STRING:
				result = Boolean.parseBoolean(in.nextString());
				break;
			case NUMBER:
				// nextInt throws for a non-integral number such as 1.5.
				result = (in.nextInt() != 0 ? true : false);
				break;
			default:
				throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
			}
			return result;
		}
	};

	/**
	 * @return JsonParser instance with boolean adapter support that converts 0|1 to
	 *         boolean false|true
	 */
	public static JsonParser getInstanceBooleanAdapter() {
		if (instance == null) {
			instance = new JsonParser();
			instance.parser = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter).create();
		} else {
			instance.parser = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter).create();
		}
		return instance;
	}

	/**
	 * Get the result object bean from the search url and object type
	 * 
	 * @param searchUrl
	 *            url to http GET request
	 * @param type
	 *            object type
	 * @return result object bean
	 */
	@Deprecated
	public Object getResultBean(String searchUrl, Type type, Context ctx) {

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(searchUrl);
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response = null;
		try {
			response = client.execute(get, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HTTP-ERROR", e.getMessage() + "#CLIENT#" + " GET: " + searchUrl);
			// A failed request leaves the stored response in place.
			return null;
		}

		// lo scrivo nella store
		SharedPreferences pref = ctx.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		// The key is the type's text after its last dot. For example, class com.example.Item is
		// stored under "Item", so different types with the same simple name share one entry.
		pref.edit().putString(type.toString().substring(type.toString().lastIndexOf('.') + 1), response).commit();

		// ritorno l'analisi della risposta del server
		try {
			// If deserialisation fails, the raw JSON string is returned instead of a bean, so
			// callers must check the result's type.
			return parser.fromJson(response, type);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GSON-ERROR", e.getMessage() + " - Json deserialize error! Return string json to manual parse", e);
			return response;
		}
	}

	/**
	 * Get the result object bean from the json and object type, storing the json
	 * 
	 * @param json
	 *            json string
	 * @param type
	 *            object type
	 * @return result object bean
	 */
	public Object getCachedResultBean(String json, Type type, Context ctx) {

		// lo scrivo nella store
		SharedPreferences pref = ctx.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		// Same key rule as getResultBean: the text after the last dot of the type name.
		pref.edit().putString(type.toString().substring(type.toString().lastIndexOf('.') + 1), json).commit();

		// ritorno l'analisi della risposta del server
		try {
			return parser.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GSON-ERROR", e.getMessage() + " - Json deserialize error! Return string json to manual parse", e);
			return json;
		}

	}

	/**
	 * Get the result object bean from the json
	 * 
	 * @param json
	 *            json string
	 * @param type
	 *            object type
	 * @return result object bean
	 */
	public Object getResultBean(String json, Type type) {
		try {
			// Returns the input string unchanged when Gson cannot parse it.
			return parser.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GSON-ERROR", e.getMessage() + " - Json deserialize error! Return string json to manual parse", e);
			return json;
		}
	}
}
