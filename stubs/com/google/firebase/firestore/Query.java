// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Documents of one collection that hold every equality filter, optionally ordered and limited. */
public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Map.Entry<String, Object>> filters = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private int limit = -1;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    private Query copy() {
        Query query = new Query(firestore, collectionPath);
        query.filters.addAll(filters);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new AbstractMap.SimpleEntry<>(field, Mapper.normalize(value, null)));
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        // Replaces any earlier order field, whereas in Firestore each orderBy adds a further sort
        // key.
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Zero gives an empty result and a negative value no limit, while Firestore rejects any
        // limit that is not positive.
        query.limit = (int) limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(firestore.mainThread::post, this::snapshot);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Registration registration = new Registration(this, listener);
        firestore.registrations.add(registration);
        firestore.mainThread.post(registration::deliver);
        return registration;
    }

    /** The listener stops at the activity's onStop. */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        // The activity must be a LifecycleOwner or the cast below throws; Firestore accepts any
        // Activity.
        final ListenerRegistration registration = addSnapshotListener(listener);
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_STOP)
                registration.remove();
        });
        return registration;
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
            if (matches(document.getValue()))
                result.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
        }
        if (orderField != null) {
            // As in Firestore, a document without the ordered field is left out.
            result.removeIf(document -> !document.data.containsKey(orderField));
            result.sort((a, b) -> Mapper.compare(a.data.get(orderField), b.data.get(orderField)));
            if (direction == Direction.DESCENDING)
                Collections.reverse(result);
        }
        if (limit >= 0 && result.size() > limit)
            result = result.subList(0, limit);
        return new QuerySnapshot(result);
    }

    private boolean matches(Map<String, Object> data) {
        for (Map.Entry<String, Object> filter : filters) {
            if (!data.containsKey(filter.getKey()) || Mapper.compare(data.get(filter.getKey()), filter.getValue()) != 0)
                return false;
        }
        return true;
    }

    static class Registration implements ListenerRegistration {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private boolean active = true;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        /**
         * Runs after every write to the collection even when this query's result is unchanged,
         * while Firestore fires only on changes.
         */
        void deliver() {
            if (active)
                listener.onEvent(query.snapshot(), null);
        }

        @Override
        public void remove() {
            active = false;
            query.firestore.registrations.remove(this);
        }
    }
}
