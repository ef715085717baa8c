/*
 * Declares a public abstract class with no fields, constructors or methods of its own.
 */
package com.tridium.devkit.disassemble.util;

public abstract class Disassembler
{
}
