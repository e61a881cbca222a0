package cc.galnonor.sharylibrary.base;

import android.os.Handler;
import android.os.Looper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide event bus keyed by tag. A post from any instance, on any thread, reaches every
 * handler of that tag on the main thread, after the main thread's current step. Each instance
 * keeps its own handlers so they can be dropped together.
 */
public class RxManage {

    private static final Subject<Object[], Object[]> BUS = new SerializedSubject<>(PublishSubject.<Object[]>create());

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void post(String tag, Object payload) {
        final Object[] event = {tag, payload};
        // Handed to the main thread first: a screen that sends a request and then registers its
        // handlers in the same main-thread step still gets the reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BUS.onNext(event);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void on(final String tag, Action1<T> action) {
        Subscription subscription = BUS
                .filter(new Func1<Object[], Boolean>() {
                    @Override
                    public Boolean call(Object[] event) {
                        return tag.equals(event[0]);
                    }
                })
                .map(new Func1<Object[], T>() {
                    @Override
                    public T call(Object[] event) {
                        return (T) event[1];
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
        mSubscriptions.add(subscription);
    }

    /**
     * Drops every handler registered through this instance.
     */
    public void clear() {
        mSubscriptions.clear();
    }
}
