/*
 * Places child components into this fragment's containers when DynamicLoadManager asks for it.
 * Once the view exists, it subscribes to three manager streams: add lists, remove lists and
 * lazy-add lists. Each list is flattened into single items, and an item is acted on only when its
 * parent class equals this instance's runtime class. An item carries either a ready Component or a
 * class whose annotated static factory is found by reflection and cached. Either way it reaches
 * dispatchLoad, which adds or replaces the child fragment through the child FragmentManager,
 * either at once or on a later main-thread post. loadedComponents maps container ids to
 * components, and release clears it along with every recorded fragment and all three
 * subscriptions.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent;
import com.yy.mobile.plugin.fennero.ui.dlc.MethodAnnotationFinder.MethodAnnotation;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:
 * 需要动态加载的容器类
 */
public abstract class DynamicLoadComponent extends BaseRoomComponent {

    private static final String TAG = "DynamicLoadComponent";
    /**
     * Maps each container id to the component currently placed there. A non-null entry makes a
     * non-replacing add into that container do nothing. Every key is used to remove fragments on
     * release.
     */
    private final SparseArray<Component> loadedComponents = new SparseArray<>();
    /**
     * Set in onCreate and used by every add, unload and release, so all of those depend on
     * onCreate having run first.
     */
    private FragmentManager childFragmentManager;
    /**
     * Keeps, for each child class, the first method found with NewFragment. Only hits are stored,
     * so a class without the annotation is searched again on every load.
     */
    private Map<Class<? extends Component>, MethodAnnotation<NewFragment>> methodCache = new HashMap<>();
    /**
     * Same rule as methodCache, but for NewChildFragment factories.
     */
    private Map<Class<? extends Component>, MethodAnnotation<NewChildFragment>> childMethodCache = new HashMap<>();
    /**
     * This and the next two disposables are set by the subscribe methods and nulled in
     * releaseComponents. Their null checks decide whether subscribing happens again.
     */
    private Disposable dynamicUnloadDisposable;
    private Disposable dynamicLoadDisposable;
    private Disposable lazyLoadDisposable;
    /**
     * Only set and logged; no logic reads it.
     */
    private boolean viewCreated; // 标识view是否已经创建

    /**
     * Cancels all three streams, then removes the fragment from every container this instance
     * filled and empties the map.
     */
    private void releaseComponents() {
        Logger.debug(getLogTag(), "clearComponents");
        // Each disposable is nulled after disposing, so the null guards in isSubscribed and
        // subscribeLazyLoad let a later onViewCreated subscribe again.
        RxUtils.dispose(dynamicLoadDisposable);
        dynamicLoadDisposable = null;
        RxUtils.dispose(dynamicUnloadDisposable);
        dynamicUnloadDisposable = null;
        RxUtils.dispose(lazyLoadDisposable);
        lazyLoadDisposable = null;
        // Keys are container ids, so each iteration removes whatever fragment sits in one
        // previously filled container.
        if (!StringUtils.isEmpty(loadedComponents)) {
            int indexSize = loadedComponents.size();
            for (int i = 0; i < indexSize; i++) {
                FragmentUtils.removeFragmentByContainerId(childFragmentManager, loadedComponents.keyAt(i));
            }
            loadedComponents.clear();
        }
    }

    private MethodAnnotation<NewChildFragment> findChildMethod(Class<? extends Component> clz) {
        MethodAnnotation<NewChildFragment> childMethodAnnotation = childMethodCache.get(clz);
        if (childMethodAnnotation == null) {
            List<MethodAnnotation<NewChildFragment>> list = MethodAnnotationFinder.getAnnotatedMethods(clz, true, NewChildFragment.class);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Logger.verbose(getLogTag(), clz + " findChildMethod->" + list.get(i));
                }
                // When several methods carry the annotation, all are logged but only the first in
                // the returned list is used and cached.
                childMethodAnnotation = list.get(0);
                childMethodCache.put(clz, childMethodAnnotation);
            }
        }
        return childMethodAnnotation;
    }

    private MethodAnnotation<NewFragment> findMethod(Class<? extends Component> clz) {
        MethodAnnotation<NewFragment> methodAnnotation = methodCache.get(clz);
        if (methodAnnotation == null) {
            List<MethodAnnotation<NewFragment>> list = MethodAnnotationFinder.getAnnotatedMethods(clz, true, NewFragment.class);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Logger.verbose(getLogTag(), clz + " findMethod->" + list.get(i));
                }
                // As in findChildMethod, only the first match is kept; a miss returns null and is
                // not cached.
                methodAnnotation = list.get(0);
                methodCache.put(clz, methodAnnotation);
            }
        }
        return methodAnnotation;
    }

    private boolean isSubscribed() {
        // Only the add disposable is checked, because it and the remove disposable are assigned
        // together in subscribeDynamicLoad.
        return dynamicLoadDisposable != null;
    }

    private void addComponent(@IdRes int containerId, @NonNull Component component, boolean replace, boolean override) {
        // Without replace, an occupied container keeps its component. For example, two add items
        // for container id X with replace=false load only the first one.
        if (!replace && loadedComponents.get(containerId) != null) {
            Logger.debug(getLogTag(), "load nothing for existed, containerId:" + loadedComponents.get(containerId));
            return;
        }

        // The map entry is written before the fragment transaction. With replace it overwrites the
        // previous component recorded for that id.
        loadedComponents.put(containerId, component);
        component.setTemplate(getRoot());

        Fragment childFragment = component.getContent();

        // replace swaps out whatever fragment is in the container. Otherwise the fragment is
        // added, and the override flag is passed through to FragmentUtils.
        if (replace) {
            FragmentUtils.replaceFragment(childFragmentManager, childFragment, containerId, false);
        } else {
            FragmentUtils.addFragmentWithOptions(childFragmentManager, childFragment, containerId, false, override);
        }
    }

    /**
     * Both branches end in addComponent with the same arguments. lazy only defers the call to a
     * later main-thread post through YYTaskExecutor instead of running it inside the current
     * stream callback.
     */
    private void dispatchLoad(@IdRes final int containerId, @NonNull final Component component, final boolean replace, boolean lazy, final boolean override) {
        if (lazy) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debugFormat(getLogTag(), "%s,load lazy really,%s ,replace:%b ,override:%b", getClass().getSimpleName(), component.getClass().getSimpleName(), replace, override);
                    addComponent(containerId, component, replace, override);
                }
            });
        } else {
            Logger.debug(getLogTag(), "load unLazy really");
            addComponent(containerId, component, replace, override);
        }
    }

    // 动态添加一个组件
    private void loadComponent(Class<? extends Component> clz, boolean replace, int containerId, boolean lazy, boolean override) {
        // Both annotation lookups run. If a class has neither annotation, a debug build shows a
        // toast and the load is dropped in every build.
        MethodAnnotation<NewFragment> methodAnnotation = findMethod(clz);
        MethodAnnotation<NewChildFragment> childMethodAnnotation = findChildMethod(clz);
        if (methodAnnotation == null && childMethodAnnotation == null) {
            if (AppContextHolder.getAppContext().isDebug()) {
                Toast.makeText(getContext(), "【" + clz.getSimpleName() + "】 未添加@NewFragment注解，无法加载组件", Toast.LENGTH_LONG).show();
            }
            Logger.warn(getLogTag(), "loadComponent error->clz can't not find annotation method");
            return;
        }
        try {
            Logger.debug(getLogTag(), "loadComponent parentAnnotation:" + methodAnnotation + ", childAnnotation:" + childMethodAnnotation);
            Component component;
            // When a class has both annotations, the NewChildFragment factory is used.
            if (childMethodAnnotation != null) {
                // invoke(null) needs the annotated method to be static and take no arguments. A
                // null result cancels the load without any log.
                component = (Component) childMethodAnnotation.method.invoke(null);
                if (component == null) return;
            } else {
                component = (Component) methodAnnotation.method.invoke(null);
                if (component == null) return;
            }
            dispatchLoad(containerId, component, replace, lazy, override);
        } catch (Exception e) {
            Logger.error(getLogTag(), "loadComponent error", e);
        }
    }

    private void subscribeDynamicLoad() {
        if (isSubscribed()) {
            return;
        }
        Logger.debugFormat(getLogTag(), "subscribe this:%s", this);

        // Lists arrive on io and are handled on the main thread, so loadComponent, dispatchLoad
        // and the fragment transactions they start run on the main thread.
        dynamicLoadDisposable = DynamicLoadManager.getInstance()
                .observeAddList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .flatMap(new Function<List<DynamicLoadItem>, ObservableSource<? extends DynamicLoadItem>>() {
                    @Override
                    public ObservableSource<? extends DynamicLoadItem> apply(List<DynamicLoadItem> dynamicLoadItems) throws Exception {
                        Logger.debugFormat(getLogTag(), "dynamicLoadItems size:%d", dynamicLoadItems.size());
                        Logger.verbose(getLogTag(), "dynamicLoadItems dynamicLoadItems:" + dynamicLoadItems);
                        return Observable.fromIterable(dynamicLoadItems);
                    }
                })
                .filter(new Predicate<DynamicLoadItem>() {
                    @Override
                    public boolean test(DynamicLoadItem dynamicLoadItem) throws Exception {
                        // Matching uses the exact runtime class, so an item naming a superclass of
                        // this instance is ignored. Lazy items are dropped here and left to
                        // subscribeLazyLoad.
                        boolean result = dynamicLoadItem.getParentComponentClass().equals(DynamicLoadComponent.this.getClass()) && !dynamicLoadItem.isLazy();
                        if (result) {
                            Logger.info(getLogTag(), "dynamicLoadItems(%s) %s->%s", DynamicLoadComponent.this.getClass().getSimpleName(),
                                    dynamicLoadItem.getChildComponentClass(), dynamicLoadItem.getParentComponentClass());
                        }
                        return result;
                    }
                })
                .compose(DynamicLoadComponent.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DynamicLoadItem>() {
                    @Override
                    public void accept(final DynamicLoadItem dynamicLoadItem) {
                        Logger.debug(getLogTag(), "->safeAccept " + dynamicLoadItem);
                        // The class and the ready component are handled independently. An item
                        // holding both loads twice into the same container, and the second add is
                        // skipped unless replace is set.
                        if (dynamicLoadItem.getChildComponentClass() != null) {
                            Logger.debugFormat(getLogTag(), "%s loadComponent %s %b %b", this.getClass().getSimpleName(), dynamicLoadItem.getChildComponentClass().getSimpleName(),
                                    dynamicLoadItem.isReplace(), dynamicLoadItem.isOverride());
                            // The filter has already removed lazy items, so this call always adds
                            // synchronously.
                            DynamicLoadComponent.this.loadComponent(dynamicLoadItem.getChildComponentClass(), dynamicLoadItem.isReplace(), dynamicLoadItem.getContainerId(),
                                    dynamicLoadItem.isLazy(), dynamicLoadItem.isOverride());
                        }
                        if (dynamicLoadItem.getComponent() != null) {
                            Logger.debugFormat(getLogTag(), "%s load %s %b %b", this.getClass().getSimpleName(), dynamicLoadItem.getComponent().getClass().getSimpleName(),
                                    dynamicLoadItem.isReplace(), dynamicLoadItem.isOverride());
                            DynamicLoadComponent.this.dispatchLoad(dynamicLoadItem.getContainerId(), dynamicLoadItem.getComponent(), dynamicLoadItem.isReplace(),
                                    dynamicLoadItem.isLazy(), dynamicLoadItem.isOverride());
                        }
                    }
                });

        // Remove lists are matched on the parent class only, with no lazy check.
        dynamicUnloadDisposable = DynamicLoadManager.getInstance().observeRemoveList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<DynamicLoadItem>, ObservableSource<? extends DynamicLoadItem>>() {
                    @Override
                    public ObservableSource<? extends DynamicLoadItem> apply(List<DynamicLoadItem> dynamicLoadItems) throws Exception {
                        return Observable.fromIterable(dynamicLoadItems);
                    }
                })
                .filter(new Predicate<DynamicLoadItem>() {
                    @Override
                    public boolean test(DynamicLoadItem dynamicLoadItem) throws Exception {
                        boolean pass = dynamicLoadItem.getParentComponentClass().equals(DynamicLoadComponent.this.getClass());
                        if (pass) {
                            Logger.debug(getLogTag(), "->getDynamicUnloadItemSubject test pass");
                        }
                        return pass;
                    }
                })
                .compose(DynamicLoadComponent.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DynamicLoadItem>() {
                    @Override
                    public void accept(DynamicLoadItem dynamicLoadItem) {
                        // Items whose container id is zero or negative are ignored.
                        if (dynamicLoadItem.getContainerId() > 0) {
                            Logger.debug(getLogTag(), "->getDynamicUnloadItemSubject safeAccept dynamicLoadItem.getContainerId =" + dynamicLoadItem.getContainerId());
                            DynamicLoadComponent.this.unloadComponent(dynamicLoadItem.getContainerId());
                        }
                    }
                });


    }

    private void subscribeLazyLoad() {
        if (lazyLoadDisposable != null) {
            return;
        }
        Logger.debug(getLogTag(), "subscribeLazyComponentLoaded");
        // Unlike the add stream, the parent match happens inside accept rather than in a filter,
        // and non-lazy items arriving here are loaded as well.
        lazyLoadDisposable = DynamicLoadManager.getInstance()
                .observeLazyAdd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<DynamicLoadItem>, ObservableSource<? extends DynamicLoadItem>>() {
                    @Override
                    public ObservableSource<? extends DynamicLoadItem> apply(List<DynamicLoadItem> dynamicLoadItems) throws Exception {
                        return Observable.fromIterable(dynamicLoadItems);
                    }
                })
                .compose(DynamicLoadComponent.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DynamicLoadItem>() {
                    // 仅读取条目的各个字段，无其他作用
                    private void readItem(DynamicLoadItem dynamicLoadItem) {
                        if (dynamicLoadItem.getChildComponentClass() != null) {
                            dynamicLoadItem.getChildComponentClass().getSimpleName();
                        }
                        if (dynamicLoadItem.getComponent() != null) {
                            dynamicLoadItem.getComponent().getClass();
                        }
                        dynamicLoadItem.isReplace();
                        dynamicLoadItem.getContainerId();
                        dynamicLoadItem.isLazy();
                        dynamicLoadItem.isOverride();
                    }

                    @Override
                    public void accept(final DynamicLoadItem dynamicLoadItem) {
                        // Non-positive container ids are rejected before the parent class is even
                        // compared.
                        if (dynamicLoadItem.getContainerId() <= 0) {
                            Logger.debug(getLogTag(), "->getDynamicLazyItemSubject id <= 0 ");
                            return;
                        }
                        if (dynamicLoadItem.getParentComponentClass().equals(DynamicLoadComponent.this.getClass())) {
                            readItem(dynamicLoadItem);
                            if (dynamicLoadItem.getChildComponentClass() != null) {
                                // The item's own lazy flag is passed on, so a lazy item is added
                                // on a later main-thread post rather than inside this callback.
                                DynamicLoadComponent.this.loadComponent(dynamicLoadItem.getChildComponentClass(), dynamicLoadItem.isReplace(), dynamicLoadItem.getContainerId(),
                                        dynamicLoadItem.isLazy(), dynamicLoadItem.isOverride());
                            }
                            if (dynamicLoadItem.getComponent() != null) {
                                DynamicLoadComponent.this.dispatchLoad(dynamicLoadItem.getContainerId(), dynamicLoadItem.getComponent(), dynamicLoadItem.isReplace(),
                                        dynamicLoadItem.isLazy(), dynamicLoadItem.isOverride());
                            }
                        }
                    }
                });
    }

    private String getLogTag() {
        // Appends the instance hash so logs from different container instances can be told apart.
        // For example, a hashCode of 1234 gives the tag DynamicLoadComponent_1234.
        return TAG + "_" + hashCode();
    }

    // 卸载某个容器里的组件
    private void unloadComponent(@IdRes int containerId) {
        Logger.debugFormat(getLogTag(), "unload really, containerId:%d", containerId);
        // The map entry is dropped first, which frees the container for a later non-replacing add;
        // the fragment is then removed from it.
        loadedComponents.remove(containerId);
        FragmentUtils.removeFragmentByContainerId(childFragmentManager, containerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is captured before any view exists, ready for the transactions started
        // once onViewCreated subscribes.
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(getLogTag(), "onDestroy this:%s", this);
    }

    @Override
    public void onDestroyView() {
        Logger.debugFormat(getLogTag(), "onDestroyView this:%s", this);
        super.onDestroyView();
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        Logger.info(getLogTag(), "onRelease this:%s", this);
        // Runs after the parent release, tearing down the streams and every dynamically added
        // fragment.
        releaseComponents();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.debugFormat(getLogTag(), "this:%s onViewCreated:%b ", this, viewCreated);
        // Subscriptions start only once the view exists, since the target containers belong to
        // that view. Both subscribe calls return early if they are already active.
        viewCreated = true;
        subscribeDynamicLoad();
        subscribeLazyLoad();
    }
}
