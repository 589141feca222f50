/*
 * SimpleSubclass is SimpleBase under another name, adding no members.
 */
package unnamed;

public class SimpleSubclass extends SimpleBase {}
