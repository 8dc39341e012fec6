/*
 * Adapts a MeasurementClient to the MeasurementApi interface. Read calls such as user properties,
 * time and clearing a conditional property go straight to the delegate on the caller's thread.
 * Writes are wrapped in task objects, handed to the delegate's executor, and return at once. The
 * four string getters queue a task that fills a BlockingStringResult, then block the caller in
 * await. The limit passed is 50L for the app instance id and 500L for the others.
 */
package data.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import measurement.AppInstanceIdTask;
import measurement.BlockingStringResult;
import measurement.CurrentScreenClassTask;
import measurement.CurrentScreenNameTask;
import measurement.GmpAppIdTask;
import measurement.LogEventTask;
import measurement.MeasurementClient;
import measurement.SetConditionalUserPropertyTask;
import measurement.SetUserIdTask;
import measurement.SetUserPropertyTask;

import measurementapi.MeasurementApi;

public final class AnalyticsRemoteClient implements MeasurementApi {
    /**
     * Every call goes to this client, and its executor field runs the queued tasks.
     */
    public final MeasurementClient delegate;

    public AnalyticsRemoteClient(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getMaxUserProperties(String str) {
        // Direct calls like this one run on the caller's thread, unlike the executor-queued writes
        // below.
        return delegate.getMaxUserProperties(str);
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        return delegate.getConditionalUserProperties(str, str2);
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        return delegate.getUserProperties(str, str2, z);
    }

    @Override
    public final void setUserId(String str) {
        MeasurementClient delegate = this.delegate;
        // A null delegate fails here with NullPointerException, before any task is queued.
        Objects.requireNonNull(delegate);
        // The id is queued rather than applied, so a read made right after this call may not see
        // it yet.
        delegate.executor.execute(new SetUserIdTask(delegate, str));
    }

    @Override
    public final void setUserProperty(String str) {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        delegate.executor.execute(new SetUserPropertyTask(delegate, str));
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        // Returns before the event is handled. The order among queued writes follows the executor.
        delegate.executor.execute(new LogEventTask(delegate, str, str2, bundle));
    }

    @Override
    public final void clearConditionalUserProperty(String str, String str2, Bundle bundle) {
        // Unlike setConditionalUserProperty, clearing runs directly on the calling thread.
        delegate.clearConditionalUserProperty(str, str2, bundle);
    }

    @Override
    public final long getTimeNow() {
        return delegate.getTimeNow();
    }

    @Override
    public final String getAppInstanceId() {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        // A fresh result holder is made per call. The task fills it on the executor while this
        // thread waits in await.
        BlockingStringResult result = new BlockingStringResult();
        delegate.executor.execute(new AppInstanceIdTask(delegate, result));
        // Waits with 50L, a tenth of the 500L the other getters pass, so this getter gives up
        // soonest.
        return result.await(50L);
    }

    @Override
    public final String getGmpAppId() {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        BlockingStringResult result = new BlockingStringResult();
        delegate.executor.execute(new GmpAppIdTask(delegate, result));
        // The caller's thread blocks in await until the task fills the result or the 500L limit
        // passes.
        return result.await(500L);
    }

    @Override
    public final String getCurrentScreenName() {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        BlockingStringResult result = new BlockingStringResult();
        delegate.executor.execute(new CurrentScreenNameTask(delegate, result));
        return result.await(500L);
    }

    @Override
    public final String getCurrentScreenClass() {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        BlockingStringResult result = new BlockingStringResult();
        delegate.executor.execute(new CurrentScreenClassTask(delegate, result));
        return result.await(500L);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        MeasurementClient delegate = this.delegate;
        Objects.requireNonNull(delegate);
        delegate.executor.execute(new SetConditionalUserPropertyTask(delegate, bundle));
    }
}
