// Stand-in for Realm Java's io.realm.RealmQuery (Realm's native library can't load on a desktop JVM,
// and only Realm 10.x is served): conditions over the objects of one class in the in-memory store,
// on field names or link paths ("chatDb.id"), all joined by AND, then sorted.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean test(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    /**
     * The value asked of the primary key, if any: the object is then looked up, not searched for.
     */
    private Object key;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * An object matches when any value at the path (one per element of a list on the way) passes.
     */
    private RealmQuery<E> add(String fieldName, Condition condition) {
        conditions.add(new Object[]{fieldName, condition});
        return this;
    }

    private static boolean same(Object value, Object expected, Case casing) {
        if (value == null || expected == null) {
            return value == expected;
        }
        if (value instanceof String && expected instanceof String && casing == Case.INSENSITIVE) {
            return ((String) value).equalsIgnoreCase((String) expected);
        }
        if (value instanceof Number && expected instanceof Number) {
            return value instanceof Double || value instanceof Float || expected instanceof Double || expected instanceof Float
                    ? ((Number) value).doubleValue() == ((Number) expected).doubleValue()
                    : ((Number) value).longValue() == ((Number) expected).longValue();
        }
        return value.equals(expected);
    }

    private static double number(Object value) {
        return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
    }

    /**
     * A value of another type than the field's simply fails to match here (Integer 5 never equals
     * the String "5"), whereas Realm throws IllegalArgumentException for a field type mismatch.
     */
    private RealmQuery<E> equal(String fieldName, Object expected) {
        if (key == null && RealmStore.isPrimaryKey(clazz, fieldName)) {
            key = expected;
        }
        return add(fieldName, value -> same(value, expected, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> oneOf(String fieldName, Object[] values, Case casing) {
        List<Object> list = Arrays.asList(values);
        return add(fieldName, value -> {
            for (Object expected : list) {
                if (same(value, expected, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return oneOf(fieldName, values, casing);
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return add(fieldName, value -> value != null && number(value) >= from && number(value) <= to);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, it -> it != null && number(it) > value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, it -> it != null && number(it) < value);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, it -> it != null && ((String) it).startsWith(value));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, value -> value != null);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    /**
     * Arrays of unequal length are not checked here: a shorter sortOrders throws
     * ArrayIndexOutOfBoundsException and extra orders are ignored, whereas Realm throws
     * IllegalArgumentException.
     */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        for (int i = 0; i < fieldNames.length; i++) {
            sort(fieldNames[i], sortOrders[i]);
        }
        return this;
    }

    private boolean matches(Object object) {
        for (Object[] condition : conditions) {
            boolean passed = false;
            for (Object value : RealmStore.values(object, (String) condition[0])) {
                if (((Condition) condition[1]).test(value)) {
                    passed = true;
                    break;
                }
            }
            if (!passed) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> select() {
        List<E> selected = new ArrayList<>();
        RealmObject byKey = key == null ? null : store.byKey(clazz, key);
        List<E> candidates = key == null ? store.all(clazz)
                : byKey == null ? new ArrayList<>() : Collections.singletonList((E) byKey);
        for (E object : candidates) {
            if (matches(object)) {
                selected.add(object);
            }
        }
        for (int i = sortFields.size() - 1; i >= 0; i--) {
            String fieldName = sortFields.get(i);
            // Nulls come first in ascending order, as in Realm.
            Comparator<E> comparator = Comparator.comparing(
                    object -> (Comparable) RealmStore.values(object, fieldName).get(0),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            selected.sort(sortOrders.get(i) == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return selected;
    }

    /**
     * No thread or closed check is made, so a query runs here even on another thread or after its
     * Realm was closed, whereas Realm throws IllegalStateException.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, select());
    }

    public E findFirst() {
        List<E> selected = select();
        return selected.isEmpty() ? null : selected.get(0);
    }

    public long count() {
        return select().size();
    }
}
