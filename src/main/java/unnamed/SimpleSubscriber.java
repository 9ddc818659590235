package unnamed;

import rx.Subscriber;

/**
 * A subscriber for one request: onNext hands the value to onSuccess and onCompleted calls
 * onComplete, so a caller overrides only the callbacks it needs. onError stays to be written.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void onComplete() {
    }
}
