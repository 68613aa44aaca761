/*
 * Subclass of BaseItems that adds no members of its own.
 */
package com.zalnobex.learntoread.models;

public class Letters extends BaseItems {
}
