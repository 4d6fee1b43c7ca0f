/*
 * A process-wide singleton that queues components to add and remove and publishes them to
 * subscribers through RxJava ReplaySubjects. Callers chain addClass, addComponent, addItem,
 * removeComponent or removeItem, then call submit on the main thread. submit emits the queued add
 * batch, then the remove batch, and empties both queues. Lazy items are also kept in lazyAddList
 * and reach subscribers only when submitLazyAddList is called. reset drops all queued items and
 * starts fresh add and remove streams.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class DynamicLoadManager {
    private static final String TAG = "DynamicLoadManager";

    /**
     * Each list is wrapped as synchronized, so single add, remove and clear calls lock the list.
     * The whole-batch methods submit and reset also lock the manager.
     */
    final private List<DynamicLoadItem> addList = Collections.synchronizedList(new Vector<DynamicLoadItem>());
    final private List<DynamicLoadItem> removeList = Collections.synchronizedList(new Vector<DynamicLoadItem>());
    /**
     * A ReplaySubject replays every past batch to a late subscriber, so an observer attached after
     * a submit still receives it. The field is not final because reset swaps in new subjects.
     */
    private Subject<List<DynamicLoadItem>> addSubject = ReplaySubject.create();
    private Subject<List<DynamicLoadItem>> removeSubject = ReplaySubject.create();
    private Subject<List<DynamicLoadItem>> lazyAddSubject = ReplaySubject.create();
    final private List<DynamicLoadItem> lazyAddList = Collections.synchronizedList(new Vector<DynamicLoadItem>());

    private DynamicLoadManager() {

    }

    private void submitAddList() {
        List<DynamicLoadItem> cloneAdd = ListCopier.copy(this.addList);
        // These checks only log. RxJava ignores onNext on a completed or failed subject, so the
        // log shows why a batch would not arrive.
        if (addSubject.hasComplete()) {
            Logger.i(TAG, "submitAddList mDynamicLoadItemSubject hasComplete");
        }
        if (addSubject.hasThrowable()) {
            Logger.i(TAG, "submitAddList mDynamicLoadItemSubject hasThrowable");
        }
        Logger.v(TAG, "submitAddList cloneAdd:" + cloneAdd);
        addSubject.onNext(cloneAdd);
        // Clearing after the emission means the next submit carries only the items queued after
        // this one.
        addList.clear();
    }

    private void submitRemoveList() {
        List<DynamicLoadItem> cloneRemove = ListCopier.copy(removeList);
        Logger.v(TAG, "submitRemoveList cloneRemove:" + cloneRemove);
        removeSubject.onNext(cloneRemove);
        removeList.clear();
    }


    public static DynamicLoadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes sure that happens exactly once.
     */
    private static final class SingletonHolder {
        private static final DynamicLoadManager instance = new DynamicLoadManager();
    }

    /**
     * 新增需要加载的组件的Class
     *
     * @param componentClass  组件的Class
     * @param fragmentClass   用于加载组件的Fragment Class
     * @param containerId     用于加载组件的Fragment的宿主Container的ID
     * @param isSingletonLoad 是否为单例
     */
    public DynamicLoadManager addClass(@NonNull Class<? extends Component> componentClass,
                                       @NonNull Class<? extends DynamicLoadComponent> fragmentClass, int containerId, boolean isSingletonLoad) {
        Logger.d(TAG, "addClass %s %s", componentClass, fragmentClass);
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem(componentClass, fragmentClass, containerId, isSingletonLoad);
        // addClass never puts items in lazyAddList; addItem does, for lazy items.
        addList.add(dynamicLoadItem);
        return this;
    }

    /**
     * 新增需要加载的组件的实例
     *
     * @param wrappedComponent 组件的实例
     * @param fragmentClass    用于加载该组件的DLCFragment的Class
     * @param containerId      用于加载组件的Fragment的宿主Container的ID
     * @param lazyOnMounted    是否在父组件处于Mounted时加载
     * @return 返回DynamicLoadManager自身，用于链式调用
     */
    public DynamicLoadManager addComponent(Component wrappedComponent, @NonNull Class<? extends DynamicLoadComponent> fragmentClass, int containerId, boolean lazyOnMounted) {
        Logger.d(TAG, "addComponent %s %s", wrappedComponent, fragmentClass);
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem(wrappedComponent, fragmentClass, containerId, false, lazyOnMounted);
        // A lazy item also goes to lazyAddList, the only list the lazy stream is fed from.
        return addItem(dynamicLoadItem);
    }

    /**
     * 新增加载项
     *
     * @param item 可能是Class或者Component的实例
     * @return 返回DynamicLoadManager自身，用于链式调用
     */
    public DynamicLoadManager addItem(@NonNull DynamicLoadItem item) {
        addList.add(item);
        if (item.isLazy()) {
            lazyAddList.add(item);
        }
        return this;
    }

    public void clearLazyAddList() {
        Logger.v(TAG, "clearLazyAddList");
        lazyAddList.clear();
    }

    public List<DynamicLoadItem> getAddList() {
        return addList;
    }

    /**
     * hide() exposes only the Observable side, so subscribers cannot push values into the subject.
     */
    Observable<List<DynamicLoadItem>> observeLazyAdd() {
        return lazyAddSubject.hide();
    }

    Observable<List<DynamicLoadItem>> observeAddList() {
        return addSubject.hide();
    }

    Observable<List<DynamicLoadItem>> observeRemoveList() {
        return removeSubject.hide();
    }

    public List<DynamicLoadItem> getLazyAddList() {
        return lazyAddList;
    }

    public void submitLazyAddList() {
        // Emits the live lazyAddList, not a copy. A subscriber holding it therefore sees later
        // additions, removeLazyItem calls and clearLazyAddList.
        lazyAddSubject.onNext(lazyAddList);
    }

    public DynamicLoadManager removeComponent(@NonNull Class<? extends DynamicLoadComponent> fragmentClass, int containerId) {
        Logger.d(TAG, "removeComponent containerId:%d", containerId);
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem((Component) null, fragmentClass, containerId, false);
        removeList.add(dynamicLoadItem);
        return this;
    }

    public DynamicLoadManager removeItem(DynamicLoadItem item) {
        Logger.d(TAG, "removeItem: %s", item);
        removeList.add(item);
        return this;
    }

    public DynamicLoadManager removeLazyItem(DynamicLoadItem item) {
        Logger.d(TAG, "removeLazyItem: %s", item);
        // Removes the item by equality from the lazy list only; the same item stays in addList.
        lazyAddList.remove(item);
        return this;
    }

    /**
     * 清空注入的数据
     */
    public synchronized void reset() {
        Logger.v(TAG, "reset");
        for (DynamicLoadItem add : addList) {
            add.clearComponent();
        }
        for (DynamicLoadItem remove : removeList) {
            remove.clearComponent();
        }
        for (DynamicLoadItem lazyAdd : lazyAddList) {
            lazyAdd.clearComponent();
        }
        addList.clear();
        removeList.clear();
        clearLazyAddList();
        // The fresh add and remove subjects drop the replay history, so new subscribers do not
        // receive old batches. Observables obtained earlier stay on the old subjects and see no
        // later batches. lazyAddSubject is not replaced and keeps its history.
        addSubject = ReplaySubject.create();
        removeSubject = ReplaySubject.create();
    }

    /**
     * 依次添加和移除掉addList和removeList中的组件
     */
    @MainThread
    public synchronized void submit() {
        Logger.v(TAG, "submit");
        submitAddList();
        submitRemoveList();
    }
}
