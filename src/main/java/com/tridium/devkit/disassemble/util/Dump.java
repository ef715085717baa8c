/*
 * Declares a public concrete class with no declared fields, constructors or methods.
 */
package com.tridium.devkit.disassemble.util;

public class Dump
{
}
