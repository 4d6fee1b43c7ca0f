/*
 * Immutable pairing of an int count with a TreeMap from Long keys to Integer values, which
 * iterates in ascending key order.
 */
package app.extinfo;

import java.util.TreeMap;

public final class SortedCountMap { private final int count; private final TreeMap<Long, Integer> countMap; public SortedCountMap(int count, TreeMap<Long, Integer> countMap) { this.count = count; this.countMap = countMap; } public int getCount() { return count; } public TreeMap<Long, Integer> getCountMap() { return countMap; } }
