/*
 * Empty class that declares no fields, constructors or methods of its own.
 */
package com.valvivik.hjcfk.base;

public class BaseModel {
}
