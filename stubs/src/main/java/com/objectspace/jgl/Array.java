// Stand-in for the JGL collections' Array (not served by any registry reached here): elements() only.
package com.objectspace.jgl;

public class Array extends java.util.Vector
{
}
