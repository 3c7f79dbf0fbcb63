/*
 * Marker interface: adds no members, only makes implementers Serializable.
 */
package com.syrera.app.bean;

import java.io.Serializable;

public interface ListEntity extends Serializable {
}
