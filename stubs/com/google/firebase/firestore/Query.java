// Stand-in for Cloud Firestore's Query: filters, orders, cursors and limits over the in-memory
// documents of a collection (or of a collection group), in Firestore's order of values.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tasks.Task;

public class Query implements Cloneable {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    /** The collection's path, or for a group the collection id. */
    final String path;
    private final boolean group;
    private List<String> filterFields = new ArrayList<>();
    private List<List<?>> filterValues = new ArrayList<>();
    private List<String> orderFields = new ArrayList<>();
    private List<Direction> directions = new ArrayList<>();
    /** Cursor values in orderBy order, optionally followed by a document path. */
    private Object[] start, end;
    private boolean startInclusive, endInclusive;
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore db, String path, boolean group) {
        this.db = db;
        this.path = path;
        this.group = group;
    }

    public Query whereEqualTo(String field, Object value) {
        return whereIn(field, Collections.singletonList(value));
    }

    /**
     * Takes any number of values, even none, and then nothing matches; the real whereIn rejects an
     * empty list or more than 30 values.
     */
    public Query whereIn(String field, List<?> values) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(new ArrayList<>(values));
        return query;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.directions.add(direction);
        return query;
    }

    public Query startAt(Object... values) {
        return start(values, true);
    }

    /** Starts after the document, by its orderBy values and then its path. */
    public Query startAfter(DocumentSnapshot document) {
        List<Object> values = new ArrayList<>();
        for (String field : orderFields) {
            values.add(document.get(field));
        }
        values.add(document.path);
        return start(values.toArray(), false);
    }

    public Query endAt(Object... values) {
        return end(values, true);
    }

    public Query endBefore(Object... values) {
        return end(values, false);
    }

    /**
     * Any value is taken here; the real limit rejects one that is not positive.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /**
     * Always succeeds with the in-memory data, while the real get can fail or answer from cache.
     */
    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.completed(snapshot());
    }

    /**
     * Returns nothing here, so the listener can't be removed; the real method returns a
     * ListenerRegistration.
     */
    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        db.listen(this, listener);
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> entry : db.documents.entrySet()) {
                String parent = entry.getKey().substring(0, entry.getKey().lastIndexOf('/'));
                if ((group ? parent.substring(parent.lastIndexOf('/') + 1) : parent).equals(path) && matches(entry.getValue())) {
                    found.add(new QueryDocumentSnapshot(db, entry.getKey(), entry.getValue()));
                }
            }
        }
        found.sort((a, b) -> compare(a, b.path, orderValues(b), orderFields.size() + 1));
        found.removeIf(doc -> start != null && compare(doc, start) < (startInclusive ? 0 : 1)
                || end != null && compare(doc, end) > (endInclusive ? 0 : -1));
        return new QuerySnapshot(found.subList(0, (int) Math.min(limit, found.size())));
    }

    private Query start(Object[] values, boolean inclusive) {
        Query query = copy();
        query.start = values;
        query.startInclusive = inclusive;
        return query;
    }

    private Query end(Object[] values, boolean inclusive) {
        Query query = copy();
        query.end = values;
        query.endInclusive = inclusive;
        return query;
    }

    /** A document must hold every filtered and ordered field; a filter accepts any of its values. */
    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            Object value = data.get(filterFields.get(i));
            if (!data.containsKey(filterFields.get(i)) || filterValues.get(i).stream().noneMatch(v -> compareValues(value, v) == 0)) {
                return false;
            }
        }
        return data.keySet().containsAll(orderFields);
    }

    private Object[] orderValues(DocumentSnapshot doc) {
        return orderFields.stream().map(doc::get).toArray();
    }

    private int compare(DocumentSnapshot doc, Object[] cursor) {
        return compare(doc, cursor.length > orderFields.size() ? cursor[orderFields.size()] : null, cursor,
                Math.min(cursor.length, orderFields.size() + 1));
    }

    /** Compares a document with orderBy values and a path, over the first count of them (the path last). */
    private int compare(DocumentSnapshot doc, Object path, Object[] values, int count) {
        for (int i = 0; i < count; i++) {
            boolean onPath = i == orderFields.size();
            Direction direction = onPath ? (i == 0 ? Direction.ASCENDING : directions.get(i - 1)) : directions.get(i);
            int c = onPath ? doc.path.compareTo((String) path) : compareValues(doc.get(orderFields.get(i)), values[i]);
            if (c != 0) {
                return direction == Direction.ASCENDING ? c : -c;
            }
        }
        return 0;
    }

    /** Firestore's order of values: null, booleans, numbers, strings, then anything else. */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Comparable ? ((Comparable<Object>) a).compareTo(b) : 0;
    }

    private static int rank(Object value) {
        // Every other type, timestamps included, ranks after strings here; real Firestore orders
        // timestamps before strings and gives bytes, references, geo points, arrays and maps each
        // their own rank.
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    private Query copy() {
        try {
            Query query = (Query) super.clone();
            query.filterFields = new ArrayList<>(filterFields);
            query.filterValues = new ArrayList<>(filterValues);
            query.orderFields = new ArrayList<>(orderFields);
            query.directions = new ArrayList<>(directions);
            return query;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
