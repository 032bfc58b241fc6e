/*
 * Declares an empty public class with no fields or methods.
 */
package com.norsara.gagax.Bean;

public class BeanLevel{
}
