package com.dravelia.draveliaExperience.base.event;

/**
 * Class to inform all the listeners that an option has changed
 */
public class EventOptionChanged {
	private Object object;
	private Class<?> typeObject;
	
	public Class<?> gettypeObject() {
		return typeObject;
	}

	public void settypeObject(Class<?> typeObject) {
		this.typeObject = typeObject;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Listeners can check typeObject before casting object. Nothing here ties the two together or
	 * rejects null.
	 */
	public EventOptionChanged (Object object, Class<?> typeObject) {
		this.object = object;
		this.typeObject = typeObject;
	}
}
