/*
 * Hosts child components as fragments of this fragment's child fragment manager, attaching them
 * level by level from a container config. setUpWithMaker resolves the config and presenter for the
 * runtime class. onAttach or reload then creates the children and groups them by init level.
 * onViewCreated commits the lowest level. onComponentLoad takes each loaded child out of its level
 * and commits the next level once the current one is empty. When no level is left, onAllDone
 * notifies the config, the root and the presenter, and the initStarted flag limits that notice to
 * once per init. Bus events and public methods add, show, hide, remove or change the visibility of
 * children by class or by tag.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import app.live.event.TemplateErrorEvent;
import app.live.event.TemplateHideEvent;
import app.live.event.TemplateNavigation;
import app.live.event.TemplateProgressEvent;
import app.live.event.TemplateShowEvent;
import app.live.event.TemplateUpdateEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.duowan.mobile.basemedia.utils.ScreenRotationUtils;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.basemedia.basemediadeversityapi.api.StatusBarApi;
import com.yy.mobile.mvp.MvpDelegate;
import com.yy.mobile.mvp.EditTextCallback;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractComponentContainer<P extends ContainerMvpPresenter<V>, V extends EditTextCallback> extends Component<P,V> implements IComponentContainer {
    private static final String TAG = "AbstractComponentContainer";
    /**
     * Init level mapped to the children of that level that are still waiting to load. A level is
     * removed as soon as its set becomes empty.
     */
    SparseArray<LinkedHashSet<Component2>> levelComponents = new SparseArray<>();
    /**
     * Pending init levels, sorted in ascending order by prepareComponentsFromConfig, so index 0 is
     * always the level currently being attached.
     */
    List<Integer> levelList = new ArrayList<>();
    /**
     * True from onAttach or reload until onAllDone or uninit, so onAllDone fires its callbacks
     * only while an init is in progress.
     */
    boolean initStarted;
    /**
     * Children created from the config, keyed by each instance's runtime class, so each class has
     * at most one entry. Components added through addComponentIfAbsent are not put here.
     */
    @SuppressWarnings("ConstantConditions")
    HashMap<Class<? extends Component2>, Component2> childComponents = new HashMap<>();
    Class<? extends TrunkContainerConfig> rootConfigClass;
    /**
     * Index 0 holds the enter animation resource and index 1 the exit resource, as set by
     * overridePendingTransition. Both default to 0.
     */
    int[] animations = new int[2];
    @Nullable
    private EventBinder eventBinder;
    ComponentsMaker componentsMaker;
    TrunkContainerConfig configInstance;
    int transition;

    /**
     * Must be called before attach or reload, because prepareComponentsFromConfig and reload use
     * componentsMaker without a null check (reload throws if it is missing).
     */
    public void setUpWithMaker(final ComponentsMaker componentsMaker) {
        this.componentsMaker = componentsMaker;
        setUpPresenter(componentsMaker);
    }

    /**
     * Adds one child's fragment to the shared transaction. The caller commits the transaction, so
     * nothing happens until commitComponents finishes its loop.
     */
    private void commitComponent(int resourceId, final Component2 component, final FragmentTransaction trans) {
        Fragment content = component.getContent();
        // An already added fragment is not committed again but still counts as loaded, so its
        // level can still empty and advance.
        if (content.isAdded()) {
            Logger.warnFormat(TAG, "commit same component: %s", component.getClass().getSimpleName());
            onComponentLoad(component);
            return;
        }
        if (component.isInitHidden()) {
        	// The unsigned shift keeps the top byte, which is the package byte of an Android
        	// resource id. For example 0x7f0a0012 >>> 24 is 0x7f, while an id below 2^24 gives 0
        	// and is treated as not a real slot.
        	if (resourceId >>> 24 != 0) {
                Logger.info(TAG, "commitComponents detach:" + component.getClass().getSimpleName());
                // Queues a detach and then an add of the same fragment in one transaction, tagged
                // with the simple class name, so the child gets its slot but stays hidden.
                FragmentTransaction fragmentTransaction = trans.detach(content);
                fragmentTransaction.add(resourceId, content, component.getClass().getSimpleName());
        	} else {
                Logger.info(TAG, "commitComponents ignore:" + component.getClass().getSimpleName());
                // A hidden child with no real slot is never committed. It is reported as loaded at
                // once so the level sequence does not stall on it.
                onComponentLoad(component);
        	}
        } else {
            Logger.info(TAG, "commitComponents replace: " + component.getClass().getSimpleName()
                    + " id = "+ resourceId);
            // replace removes whatever already sits in that container, and the simple class name
            // becomes the tag that findFragmentByName later looks up.
            trans.replace(resourceId, content, component.getClass().getSimpleName());
        }
    }

    /**
     * Attaches the lowest pending level. With no levels left it goes straight to onAllDone, which
     * ends the chain started from onViewCreated or reload.
     */
    private void peekAndAttachComponents() {
        final Set<Component2> set = peekInitComponents();
        if (set != null) {
            Logger.verbose(TAG, "peekAndAttachComponents set:%d", set.size());
            commitComponentCollection(set);
        } else {
            Logger.debug(TAG, "peekAndAttachComponents set:null");
            onAllDone();
        }
    }

    /**
     * Returns the set of the lowest pending level, or null when no level is pending. For example,
     * levels added as 2, 0, 1 are sorted to [0, 1, 2], so level 0 comes first.
     */
    private Set<Component2> peekInitComponents() {
        Logger.verbose(TAG, "peekInitComponents mLevelList size:%d", levelList.size());
        if (!levelList.isEmpty()) {
            final int level = levelList.get(0);
            return levelComponents.get(level);
        } else {
            return null;
        }
    }

    /**
     * 准备初始展示controls
     */
    private void prepareComponentsFromConfig() {
        if (rootConfigClass == null) {
            return;
        }
        // The classes come from the maker for the root config class resolved in setUpPresenter.
        // Without that class the method returns early and no children are prepared.
        List<Class<? extends Component2>> list = componentsMaker.getComponentClasses(rootConfigClass);
        // Snapshot of the children that existed before this call. Their classes are skipped, so a
        // reload creates only the classes that are new.
        HashMap<Class<? extends Component2>, Component2> existChildren = new HashMap<>(childComponents);
        Logger.info(TAG, "prepareComponentsFromConfig:" + rootConfigClass.getSimpleName() + " mConfigInstance:" + configInstance + ", list size: " + list.size() +
                ", lastExistChildren: " + existChildren.size());

        for (Class<? extends Component2> clz : list) {
            if (!existChildren.isEmpty() && existChildren.containsKey(clz)) {
                Logger.verbose(TAG, "loop prepareComponentsFromConfig clz:%s existed", clz.getSimpleName());
                continue;
            } else {
                Logger.verbose(TAG, "loop prepareComponentsFromConfig clz:%s actually", clz.getSimpleName());
            }
            ContainerTemplate ComponentWrapper = componentsMaker.getComponentHolder(clz);
            Logger.verbose(TAG, "loop prepareComponentsFromConfig ComponentWrapper:%s, ComponentWrapper.initLevel:%s", ComponentWrapper.getClass().getSimpleName(), ComponentWrapper.initLevel(rootConfigClass));
            final Bundle bundle = ComponentWrapper.initBundle(rootConfigClass);
            Component2 component = componentsMaker.createComponentWithArgs(clz, bundle);
            // The holder decides the init level for this root config. Children of the same level
            // share one insertion-ordered set.
            LinkedHashSet<Component2> componentSet = levelComponents.get(ComponentWrapper.initLevel(rootConfigClass));
            if (componentSet == null) {
                componentSet = new LinkedHashSet<>();
                // A level enters levelList only when its set is first created, so each level
                // appears in the list once.
                levelList.add(ComponentWrapper.initLevel(rootConfigClass));
            }
            componentSet.add(component);
            // The put is needed when the set was just created. For an existing set it stores the
            // same reference again.
            levelComponents.put(ComponentWrapper.initLevel(rootConfigClass), componentSet);
            component.setTemplate(getRoot());
            component.setParent(this);

            if(component instanceof AbstractComponentContainer) {
                Logger.infoFormat(TAG, "Nested componentContainer %s", component.getClass());
                final AbstractComponentContainer componentContainer = (AbstractComponentContainer) component;
                // A nested container receives the same maker, so it resolves its own config and
                // presenter and prepares its own children when it attaches.
                componentContainer.setUpWithMaker(componentsMaker);
            }
            childComponents.put(component.getClass(), component);
            Logger.verbose(TAG, "mChildren put component class name = %s", component.getClass().getSimpleName());
        }
        // Sorts the levels in ascending numeric order so peekInitComponents and onComponentLoad
        // always work on the smallest level first.
        Collections.sort(levelList, new Comparator<Integer>() {
            @Override
            public int compare(Integer v1, Integer v2) {
                return v1.compareTo(v2);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void applyTemplateToChildren(IComponentRoot root) {
        for (Component2 component : childComponents.values()) {
            component.setTemplate(root);
        }
    }

    @SuppressWarnings("unchecked")
    private void setUpPresenter(final ComponentsMaker maker) {
        do {
            if (maker == null) {
            	break;
            }
            // The config is looked up by the runtime subclass, so each concrete container gets its
            // own config. A null maker or config leaves rootConfigClass unchanged.
            configInstance = maker.getContainerConfig(getClass());
            if (configInstance == null) {
            	break;
            }
            rootConfigClass = configInstance.getRootConfigClz();
            Class presenterClz = configInstance.getDLContainerPresenter();
            Logger.verbose(TAG, "setUpInner this = %s, mConfig = %s, presenter = %s， mConfigInstance = %s",
                    this, rootConfigClass, presenterClz, configInstance.getClass());
            // Skips rebuilding when the current presenter already has exactly the configured
            // class, for example on reload. This returns before the default-presenter check.
            if (mPresenter != null && mPresenter.isExactClass(presenterClz)) {
                Logger.warn(TAG, "mPresenter.containOrEquals(presenterClz) is true , return !!");
                return;
            }
            try {
                if (presenterClz != null) {
                    // The configured presenter class needs a constructor taking a
                    // ContainerMvpPresenter. It receives the current presenter, which may be null
                    // on first setup.
                    Constructor cstr = presenterClz.getDeclaredConstructor(ContainerMvpPresenter.class);
                    DLContainerMvpPresenter presenter = (DLContainerMvpPresenter) cstr.newInstance(getPresenter());
                    if (presenter != null) {
                        setPresenter((P) presenter);
                        break;
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                    | InvocationTargetException e) {
                Logger.logThrowable(TAG, e);
            } catch (Throwable e) {
                Logger.logThrowable(TAG, e);
            }
        } while (false);

        // Guarantees a presenter after setup: a plain ContainerMvpPresenter is used when no
        // config, no presenter class or a failed construction left none.
        if (mPresenter == null) {
            setPresenter((P) new ContainerMvpPresenter<V>());
        }
    }

    @SuppressWarnings("unchecked")
    public <R extends Component2> boolean addComponent(Class<R> clz) {
        final int resourceId = componentsMaker.getComponentHolder(clz).resourceId(rootConfigClass);
        return addComponentIfAbsent(resourceId, clz);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <R extends Component2> R getComponent(Class<R> clz) {
    	// First tries an exact-class match among direct children, then searches nested containers
    	// depth-first. When several children match, the first one found in HashMap iteration order
    	// wins.
    	R component = (R) childComponents.get(clz);
    	if (component == null) {
        	Iterator<Component2> iterator = childComponents.values().iterator();
	    	while (iterator.hasNext()) {
	    		Component2 $child = iterator.next();
	    		if ($child instanceof IComponentContainer) {
	    			component = ((IComponentContainer) $child).getComponent(clz);
	    			if (component != null) {
	    				break;
	    			}
	    		}
	    	}
    	}
        return component;
    }

    public int getTransition() {
        return transition;
    }

    public void setTransition(int transition) {
        this.transition = transition;
    }

    /**
     * When no StatusBarApi implementation is registered, this defaults to true, so
     * applyOrientation still applies the config's rotation setting.
     */
    private boolean shouldSetUpOrientation2() {
        boolean shouldSet = DartsApi.getDartsNullable(StatusBarApi.class) != null ?
        		DartsApi.getDartsNullable(StatusBarApi.class).shouldSetUpOrientation() : true;
        Logger.info(TAG, "shouldSetUpOrientation:" + shouldSet);
        return shouldSet;
    }

    /**
     * A null component or an occupied container is ignored. Nothing is recorded in
     * childComponents.
     */
    public void replaceComponentIfAbsent(int container, Component2 component) {
        if (component != null && (getChildFragmentManager().findFragmentById(container) == null)) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(container, (Fragment) component, component.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public boolean addComponentIfAbsent(int resourceId, Class<? extends Component2> component) {
        // The component is created and given the root template before the slot check, so when the
        // slot is occupied the new instance is dropped and false is returned.
        final Bundle bundle = componentsMaker.getComponentHolder(component).initBundle(rootConfigClass);
        Component2 component2 = componentsMaker.createComponentWithArgs(component, bundle);
        component2.setTemplate(getRoot());
        if (getChildFragmentManager().findFragmentById(resourceId) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(resourceId, (Fragment) component2, component2.getClass().getSimpleName())
                    .commitAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    protected boolean addComponentByName(String clz) {
        try {
            // Takes a fully qualified class name. An unknown name is logged and returns false
            // instead of throwing.
            return addComponent((Class<? extends Component2>) Class.forName(clz));
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "addComponent", e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public <R extends Component2> R obtainComponent(Class<R> component) {
        return componentsMaker.createComponent(component);
    }

    @SuppressWarnings("unchecked")
    public <R extends Component2> R obtainComponent(Class<R> component, Bundle args) {
        return componentsMaker.createComponentWithArgs(component, args);
    }

    /**
     * remove fragment by id.
     *
     * @param resourceId resourceId of fragment
     * @return removed fragment
     */
    @Nullable
    protected <R extends Component2> R removeFragmentById(@IdRes int resourceId) {
        // The removal is only queued, and commitAllowingStateLoss may drop it if state is already
        // saved. The fragment is returned either way, or null when the slot is empty.
        Fragment fragment = getChildFragmentManager().findFragmentById(resourceId);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        return (R) fragment;
    }

    public <R extends Component2> R removeComponent(Class<R> clz) {
        // Removes whatever fragment occupies the slot assigned to clz, which need not be an
        // instance of clz.
        return removeFragmentById(componentsMaker.getComponentHolder(clz).resourceId(rootConfigClass));
    }

    @Nullable
    public Fragment findFragmentByName(@NotNull String componentName) {
    	// Returns null for a null or empty name. The full name is tried first as a tag, then the
    	// part after the last dot, to match the simple-class-name tags. For example,
    	// "a.b.ChatComponent" falls back to "ChatComponent".
    	Fragment fragment = null;
    	if (!TextUtils.isEmpty(componentName)) {
	    	fragment = getChildFragmentManager().findFragmentByTag(componentName);
	    	if (fragment == null) {
	    		int index = componentName.lastIndexOf('.');
	    		if (index != -1) {
		    		componentName = componentName.substring(index + 1);
		    		fragment = getChildFragmentManager().findFragmentByTag(componentName);
	    		}
	    	}
    	}
    	return fragment;
    }

    /**
     * remove fragment by componentName.
     */
    @Deprecated
    protected void removeComponentByName(String componentName) {
        Fragment fragment = findFragmentByName(componentName);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Deprecated
    protected boolean showComponentByName(String clz) {
        try {
            return showComponent((Class<? extends Component2>) Class.forName(clz));
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "showComponent", e);
            return false;
        }
    }

    public boolean showComponent(Class<? extends Component2> clz) {
        final int resourceId = componentsMaker.getComponentHolder(clz).resourceId(rootConfigClass);
        Fragment fragment = getChildFragmentManager().findFragmentById(resourceId);
        // A detached fragment, such as an init-hidden child, is not shown and gives false, as does
        // an empty slot.
        if (fragment != null && !fragment.isDetached()) {
            getChildFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Deprecated
    protected void hideComponentByName(String componentName) {
        Fragment fragment = findFragmentByName(componentName);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Deprecated
    protected void setComponentVisibilityByName(String componentName, int componentVisibility) {
        Logger.info(TAG, "[setComponentVisibility] componentName=" + componentName + ", componentVisibility=" + componentVisibility);

        Fragment fragment = findFragmentByName(componentName);
        if (fragment == null) {
            Logger.info(TAG, "[setComponentVisibility] fragment is null");
            return;
        }

        View v = fragment.getView();
        if (v != null) {
            int visibility;
            // 1 maps to INVISIBLE, 2 to GONE and any other value to VISIBLE. The view is changed
            // directly, without a fragment transaction.
            if (1 == componentVisibility) {
                visibility = View.INVISIBLE;
            } else if (2 == componentVisibility) {
                visibility = View.GONE;
            } else {
                // Default case
                visibility = View.VISIBLE;
            }
            v.setVisibility(visibility);
        } else {
            Logger.info(TAG, "[setComponentVisibility] v is null");
        }

    }

    /**
     * Commits all given children in one transaction. Children whose holder returns a slot id of -1
     * are skipped and are not reported through onComponentLoad here.
     */
    public void commitComponents(ArrayList<Component2> toAttachComponents) {
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        for (Component2 component : toAttachComponents) {
            int resourceId = componentsMaker.getComponentHolder(component.getClass()).resourceId(rootConfigClass);
            if (resourceId != -1) {
                commitComponent(resourceId, component, trans);
            }
        }
        trans.commitAllowingStateLoss();
    }

    public void commitComponentCollection(Collection<Component2> components) {
        // A null or empty collection commits nothing and does not call onAllDone.
        if (components != null && components.size() > 0) {
            commitComponents(new ArrayList<>(components));
        }
    }

    @Override
    public void onComponentLoad(Component2 component) {
        Logger.infoFormat(TAG, "Done:%s mLevelList size:%d", component.getClass().getSimpleName(), levelList.size());
        if (levelList.isEmpty()) {
            onAllDone();
        } else {
            final int level = levelList.get(0);
            Set<Component2> set = levelComponents.get(level);
            boolean removed = set.remove(component);
            // A component that is not in the current level is logged. The level then advances only
            // if its set is already empty.
            if (!removed) {
                Logger.errorFormat(TAG, "remove component from config error %s", component.getClass().getSimpleName());
            }
            if (set.isEmpty()) {
                levelList.remove(0);
                levelComponents.remove(level);
                peekAndAttachComponents();
            }
        }
    }

    @Override
    public List<Component2> getIncludeComponents() {
        // Returns this container first, followed by its direct children from childComponents.
        // Grandchildren inside nested containers are not included.
        List<Component2> list = new ArrayList<>();
        list.add(this);
        list.addAll(childComponents.values());
        return list;
    }

    @Override
    public void onOrientationChanged(boolean portrait) {
        super.onOrientationChanged(portrait);
        if (mPresenter != null) {
            mPresenter.onVisibilityChanged(portrait);
        }
    }

    /**
     * Clearing initStarted first means a later onAllDone triggers no callbacks until the next
     * attach or reload. Children are detached but stay in childComponents.
     */
    public void uninit() {
        initStarted = false;
        detachAllComponent();
        if (configInstance != null) {
            configInstance.onContainerUninit();
        }
        if (mPresenter != null) {
            mPresenter.onShow();
        }
    }

    public void initContainer() {
        if (configInstance != null) {
            // Passes this fragment's arguments to the config before the children are prepared.
            configInstance.onContainerInit(getArguments());
        }
    }

    public void onAllDone() {
        Logger.info(TAG, getClass().getSimpleName() + " All Done");

        Logger.info(TAG, "isInitStart" + initStarted);
        Logger.info(TAG, "mConfigInstance" + configInstance);
        Logger.info(TAG, "mPresenter" + mPresenter);

        // Runs the completion callbacks at most once per init, because initStarted is cleared
        // afterwards. Without a config nothing is notified.
        if (configInstance != null && initStarted) {
            configInstance.onInitDone();
            getRoot().onContainerApplyDone();
            if (mPresenter != null) {
                mPresenter.onHide();
            }
            initStarted = false;
        }
    }

    @BusEvent
    public void onAddComponentEvent(TemplateShowEvent event) {
        // Like the other bus handlers below, acts only when the event's context value equals
        // getActivityContext(), so containers in other activities ignore it.
        int activityHashCode = event.getContext();
        String componentName = event.getMessage();
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "[onAddComponent] context=" + activityHashCode + ", componentName=" + componentName);
        }

        if (activityHashCode == getActivityContext()) {
        	// TemplateShowEvent leads to adding the named component. The handlers below map
        	// TemplateHideEvent to hide, TemplateUpdateEvent to remove, TemplateProgressEvent to
        	// visibility and TemplateErrorEvent to show.
        	addComponentByName(componentName);
        }
    }

    @BusEvent
    public void onHideComponentEvent(TemplateHideEvent event) {
        int activityHashCode = event.getContext();
        String componentName = event.getMessage();

        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "[onHideComponent] context=" + activityHashCode + ", componentName=" + componentName);
        }

        if (activityHashCode == getActivityContext()) {
            hideComponentByName(componentName);
        }
    }

    @BusEvent
    public void onRemoveComponentEvent(TemplateUpdateEvent event) {
        int activityHashCode = event.getContext();
        String componentName = event.getMessage();
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "[onRemoveComponent] context=" + activityHashCode + ", componentName=" + componentName);
        }

        if (activityHashCode == getActivityContext()) {
            removeComponentByName(componentName);
        }
    }

    @BusEvent
    public void onSetComponentVisibilityEvent(TemplateProgressEvent event) {
        int activityHashCode = event.getContext();
        String componentName = event.getMessage();
        // The progress field carries the visibility code that setComponentVisibilityByName maps: 1
        // is INVISIBLE, 2 is GONE, anything else is VISIBLE.
        int componentVisibility = event.getProgress();
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "[onSetComponentVisibility] context=" + activityHashCode + ", componentName=" + componentName +
                    ", componentVisibility=" + componentVisibility);
        }
        if (activityHashCode == getActivityContext()) {
            setComponentVisibilityByName(componentName, componentVisibility);
        }
    }

    @BusEvent
    public void onShowComponentEvent(TemplateErrorEvent event) {
        int activityHashCode = event.getContext();
        String componentName = event.getMessage();

        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "[onShowComponent] context=" + activityHashCode + ", componentName=" + componentName);
        }
        if (activityHashCode == getActivityContext()) {
            showComponentByName(componentName);
        }
    }

    @BusEvent
    public void onShowPopupComponentEvent(TemplateNavigation event) {
    	// Unlike the other handlers, this one has no context check, so every bound container that
    	// receives the event builds and shows a popup.
    	Class<?> componentClass = event.getTarget();
    	Bundle args = event.getExtras();
        Logger.info(TAG, "[onShowPopupComponent] clz " + componentClass.getName());
        // Fragment.instantiate needs a public no-argument constructor, and the target class must
        // be a PopupComponent or the cast throws.
        PopupComponent popupComponent = (PopupComponent) Fragment.instantiate(getContext(), componentClass.getName());
        popupComponent.setArguments(args);
        getRoot().showPopupComponent(popupComponent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the rotation setting on every resume, so the config's orientation holds again
        // after returning from another screen.
        applyOrientation(getActivity());
    }

    public void applyOrientation(Activity activity) {
        if(shouldSetUpOrientation2() && configInstance != null) {
	    	// 1 enables rotation and 2 disables it. Any other value leaves the activity's rotation
	    	// setting unchanged.
	    	if (configInstance.getOrientationWhenAsRoot() == 1) {
	            ScreenRotationUtils.enableRotation(activity);
	        } else if (configInstance.getOrientationWhenAsRoot() == 2) {
	            ScreenRotationUtils.disableRotation(activity);
	        }
    	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.infoFormat(TAG, "onViewCreated %s", this);
        // Children are attached only after this view exists, since they are placed into container
        // views by id. The children prepared in onAttach are committed here.
        peekAndAttachComponents();
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.infoFormat(TAG, "onDestroyView %s", this);
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.infoFormat(TAG, "onDestroy %s", this);

    }

    @Override
    public void onAttach(Context context) {
        // In androidx Fragment, super.onAttach(Context) calls onAttach(Activity) when hosted by an
        // activity, so the presenter gets the activity before initContainer runs.
        super.onAttach(context);
        initStarted = true;
        initContainer();
        // Only prepares the child instances and levels. Committing them waits for onViewCreated.
        prepareComponentsFromConfig();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mPresenter != null) {
            mPresenter.setActivity(activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPresenter != null) {
            mPresenter.onDetachActivity();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // 首先使用外面的逻辑提供的
        if (configInstance != null) {
            animation = configInstance.onCreateAnimation(transit, enter);
        }
        if (animation != null && enter) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return animation;
    }

    /**
     * Only stores the two resources. customEnterAnimation and customExitAnimation return them
     * later.
     */
    public void overridePendingTransition(int enterAnimRes, int outAnimRes) {
        animations[0] = enterAnimRes;
        animations[1] = outAnimRes;
    }

    public int customEnterAnimation() {
        return animations[0];
    }

    public int customExitAnimation() {
        return animations[1];
    }

    protected MvpDelegate<P, V> onCreateDelegate() {
        return new ContainerMvpInnerDelegate<>(this);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created lazily and kept after unbinding, so rebinding reuses the same
        // instance.
        if (eventBinder == null) {
            eventBinder = new ComponentEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void setTemplate(IComponentRoot root) {
        // The root is passed on after the superclass stores it, and nested containers pass it down
        // further through their own override.
        super.setTemplate(root);
        applyTemplateToChildren(root);
    }

    public void detachAllComponent() {
        // Does nothing when checkActivityValid fails. Otherwise only children that are created and
        // not yet detached are detached, all in one transaction.
        if (!checkActivityValid()) {
            return;
        }
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        Iterator<Component2> iterator = childComponents.values().iterator();
        while (iterator.hasNext()) {
            Component2 c = iterator.next();
            Fragment fragment = (Fragment) c.getContent();
            if (fragment != null && !fragment.isDetached() && c.isComponentCreated()) {
                Logger.infoFormat(TAG, "detach component %s", fragment);
                trans.detach(fragment);
            }
        }
        trans.commitAllowingStateLoss();
    }

    public void reload() {
        Logger.info(TAG, "reload ");
        if (componentsMaker == null) {
            // setUpWithMaker must have stored a maker first, otherwise reload fails fast.
            throw new IllegalStateException("plz invoke setup(ComponentsMaker maker) method first.");
        }
        // Repeats the attach-time sequence in full: set the init flag, resolve the presenter and
        // config, prepare new children, then attach at once instead of waiting for onViewCreated.
        initStarted = true;
        setUpPresenter(componentsMaker);
        initContainer();
        prepareComponentsFromConfig();
        peekAndAttachComponents();
    }

}
