/*
 * Declares an empty class with no fields or methods.
 */
package com.norsara.gagax.Fragment;

public class FragmentNieLian {
}
