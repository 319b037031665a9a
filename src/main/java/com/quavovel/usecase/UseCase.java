package com.quavovel.usecase;

import com.quavovel.concurrency.Executors;
import com.quavovel.util.Preconditions;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 业务用例基类
 * <p>
 * A use case builds one Observable for its params (buildUseCaseObservable) and execute() runs it:
 * the work happens on Executors.workScheduler(), the observer is called on the main thread. Each
 * subscription is kept until dispose(), which cancels all of them; the use case can be executed
 * again afterwards.
 *
 * @param <T>      the value handed to the observer
 * @param <Params> the input of one run (Void for none; pass null)
 */
public abstract class UseCase<T, Params> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds the Observable that does the work for params.
     */
    abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * Runs the use case. buildUseCaseObservable itself is also called on the background thread,
     * so an exception it throws reaches observer.onError like any other failure.
     */
    public void execute(DisposableObserver<T> observer, final Params params) {
        Preconditions.checkNotNull(observer);
        final Observable<T> observable = Observable.defer(new Callable<ObservableSource<T>>() {
            @Override
            public ObservableSource<T> call() throws Exception {
                return buildUseCaseObservable(params);
            }
        }).subscribeOn(Executors.workScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        addDisposable(observable.subscribeWith(observer));
    }

    /**
     * Cancels every running subscription of this use case.
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * Keeps the subscription so that dispose() can cancel it.
     */
    protected void addDisposable(Disposable disposable) {
        Preconditions.checkNotNull(disposable);
        disposables.add(disposable);
    }
}
