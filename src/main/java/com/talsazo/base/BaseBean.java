/*
 * Empty Serializable base type with a no-argument constructor for data beans.
 */
package com.talsazo.base;

import java.io.Serializable;

/**
 *   基类
 */

public class BaseBean implements Serializable {
    public BaseBean(){

    }
}
