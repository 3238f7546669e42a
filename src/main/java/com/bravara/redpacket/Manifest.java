/*
 * Holds permission name strings as constants in a nested class, so other code refers to them by
 * field.
 */
package com.bravara.redpacket;

 public final class Manifest {
  public static final class permission {
    public static final java.lang.String upgrade = "com.bravara.hbk.upgrade"; //$NON-NLS-1$
    public static final java.lang.String redpacket  = "getui.permission.GetuiService.com.bravara.redpacket"; //$NON-NLS-1$
  }
}
