/*
 * Null-safe emptiness test: a null list and a list of size zero both count as empty.
 */
package com.bravara.redpacket.download.util;

import java.util.List;

public class ListUtils {

	public final static boolean isEmpty(final List<?> l) {
		return l == null || l.size() <= 0;
	}
}
