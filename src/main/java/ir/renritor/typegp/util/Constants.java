/*
 * Declares an empty holder class that has no members yet.
 */
package ir.renritor.typegp.util;

public class Constants {

}
