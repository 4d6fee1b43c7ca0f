/*
 * Wraps androidx FragmentManager transactions for adding, removing, showing, hiding and replacing
 * child fragments inside a container view. Each public helper opens a new transaction and passes
 * it, with an ActionType, to performAction, which logs the request, stages the operations and
 * commits with commitAllowingStateLoss. Fragments added through Add, RemoveAdd or Replace are
 * tagged with their class's full name, which is what findFragmentByClass relies on. The override
 * flag decides whether an already-added fragment of the same class is kept or swapped out.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

/**
 * description: Fragment基础工具类
 */
public class FragmentUtils {

    private static final String TAG = "FragmentUtils";

    /**
     * 添加Fragment，用于加载 子 Fragment
     */
    public static void addFragment(@NonNull final FragmentManager fragmentManager,
                                   @NonNull final Fragment f,
                                   @IdRes final int containerId) {
        // Passes false for both flags, so if a fragment of the same class is already added under
        // its class-name tag, it is kept and the new instance is not added.
        addFragmentWithOptions(fragmentManager, f, containerId, false, false);
    }

    /**
     * 加载子 Fragment
     *
     * @param isHidden        是否隐藏
     */
    public static void addFragmentWithOptions(@NonNull final FragmentManager fragmentManager,
                                              @NonNull final Fragment fragment,
                                              @IdRes final int containerId,
                                              boolean isHidden, boolean override) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The Add branch only stages work when the fragment is not yet added; an existing fragment
        // with the same tag blocks it unless override is true.
        performAction(ActionType.Add, fragmentManager, transaction, fragment, containerId, isHidden,override);
    }

    /**
     * 根据View id查找子 Fragment
     */
    public static Fragment findFragmentByContainer(@NonNull final FragmentManager fragmentManager,
                                                   @NonNull final int containerId) {
        // Returns the fragment currently in that container, or null when the container holds none.
        return fragmentManager.findFragmentById(containerId);
    }

    /**
     * 根据类名查找Fragment
     */
    public static Fragment findFragmentByClass(@NonNull final FragmentManager fragmentManager,
                                               @NonNull Class<?> clazz) {
        // Only finds fragments whose tag is the class name, as set by the Add, RemoveAdd and
        // Replace paths here; anything added with another tag gives null.
        return fragmentManager.findFragmentByTag(clazz.getName());
    }


    /**
     * 隐藏 子 Fragment
     */
    public static void hideFragment(@NonNull final FragmentManager fragmentManager,
                                    @NonNull final Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container id 0 and both false flags are ignored by the Hide branch.
        performAction(ActionType.Hide, fragmentManager, transaction, fragment,
                0, false,false);

    }

    /**
     * 移除 子 Fragment
     */
    public static void removeFragmentByContainerId(@NonNull final FragmentManager fragmentManager,
                                                   @IdRes final int containerId) {
        // The transaction is begun before the lookup; when no fragment is found it is not
        // committed now but captured by the delayed task below.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment f = findFragmentByContainer(fragmentManager, containerId);
        if (f != null) {
            performAction(ActionType.Remove, fragmentManager, transaction, f, 0,
                    false,false);
        } else {
            // 延迟一下尝试移除
            YYTaskExecutor.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a 100 ms delay on the main thread the container is checked once more;
                    // if it is still empty nothing is removed and no further retry is made.
                    Logger.info(TAG, "f == null try remove containerId:" + containerId);
                    final Fragment delayF = findFragmentByContainer(fragmentManager, containerId);
                    if (delayF != null) {
                        Logger.info(TAG, "f != null action remove containerId:" + containerId);
                        performAction(ActionType.Remove, fragmentManager, transaction, delayF, 0,
                                false,false);
                    }
                }
            }, 100L);
        }
    }

    /**
     * 移除 子 Fragment
     */
    public static void removeFragment(@NonNull final FragmentManager fragmentManager,
                                      @NonNull final Fragment f) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No lookup is done; the given instance is removed as is.
        performAction(ActionType.Remove, fragmentManager, transaction, f, 0,
                false,false);
    }

    /**
     * 移除并添加 子 Fragment
     *
     * @param isHidden        新Fragment 是否隐藏
     */
    public static void removeAndAddFragment(@NonNull FragmentManager fragmentManager,
                                            @NonNull Fragment f, @IdRes int containerId,
                                            boolean isHidden, boolean override) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // RemoveAdd looks up the container, not the tag, so it only clashes with whatever occupies
        // containerId.
        performAction(ActionType.RemoveAdd, fragmentManager, transaction, f, containerId, isHidden,override);
    }

    /**
     * 替换 子 Fragment
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, @IdRes final int containerId,
                                       boolean override) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // isHidden is always false here because the Replace branch never hides.
        performAction(ActionType.Replace, fragmentManager, transaction, fragment, containerId,
                false, override);
    }

    /**
     * 显示 子 Fragment
     */
    public static void showFragment(@NonNull final FragmentManager fragmentManager,
                                    @NonNull final Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        performAction(ActionType.Show, fragmentManager, transaction, fragment, 0, false,false);
    }

    /**
     * fragment操作的行为
     */
    enum ActionType {
        // 添加
        Add,
        // 移除
        Remove,
        // 显示
        Show,
        // 隐藏
        Hide,
        // 替换
        Replace,
        // 移除并添加
        RemoveAdd,
    }

    /**
     * 需要使用 {@link FragmentTransaction#commitAllowingStateLoss()} 来替换
     * 以解决Can not perform this action after onSaveInstance. 这个崩溃
     *
     * @param override 是否恢复重叠
     */
    private static void performAction(final ActionType type, final FragmentManager fragmentManager,
                                      final FragmentTransaction transaction, final Fragment fragment,
                                      @IdRes final int containerId, boolean isHidden, boolean override) {
        // fragment.getClass() is called while logging, so a null fragment throws a
        // NullPointerException before anything is staged or committed.
        Logger.infoFormat(TAG, "action type:%s , fragmentManager:%s , fragment:%s , containerId:%d , " +
                        "isHidden:%b , override:%b",
                type.name(), fragmentManager.toString(),
                fragment.getClass().getSimpleName(), containerId,
                isHidden, override);
        switch (type) {
            case RemoveAdd: {
                // 检查目标位置是否已经存在该Fragment，如果有则停止操作
                Fragment oldFragment = findFragmentByContainer(fragmentManager, containerId);
                // 如果目标位置已经存在相应的Fragment 需要ReplaceFragment由用户决定是否进行恢复重叠
                if (oldFragment != null && oldFragment.isAdded()) {
                    // Example: the container holds an added FooFragment, a new FooFragment
                    // arrives, and override is false; the old one stays, is hidden only when
                    // isHidden is true, and the new instance is never added.
                    if (fragment.getClass().equals(oldFragment.getClass()) && !override) {
                        if(isHidden){
                            transaction.hide(oldFragment);
                        }
                        break;
                    }
                    // A different class, or override set, removes the old fragment in the same
                    // transaction so the add below lands in an empty container.
                    transaction.remove(oldFragment);
                }
                // 是否已被添加
                if (!fragment.isAdded()){
                    transaction.add(containerId, fragment, fragment.getClass().getName());
                }
                // 新Fragment是否需要隐藏
                if (isHidden){
                    // Hiding in the same transaction as the add keeps the new fragment from ever
                    // showing.
                    transaction.hide(fragment);
                }
                break;
            }
            case Add:
                // An already-added fragment skips the add but still gets hidden below when
                // isHidden is true.
                if (!fragment.isAdded()) {
                    final String name = fragment.getClass().getName();
                    Logger.debugFormat(TAG, "Add: f.isAdded():false name:%s", fragment);
                    // The lookup is by class-name tag, so it finds a same-class fragment in any
                    // container of this manager, not only containerId.
                    final Fragment fragmentByTag = fragmentManager.findFragmentByTag(name);
                    if (fragmentByTag != null && fragmentByTag.isAdded()) {
                        Logger.debugFormat(TAG, "Add: fragmentByTag.isAdded():true name:%s", fragment);
                        if(!override) {
                            if (isHidden) {
                                transaction.hide(fragmentByTag);
                            }
                            // Breaking here also skips hiding the new fragment, which was never
                            // added.
                            break;
                        }
                        transaction.remove(fragmentByTag);
                    }
                    // Tagging with the class name keeps later tag lookups in this method and
                    // findFragmentByClass working.
                    transaction.add(containerId, fragment, name);
                }
                if (isHidden) {
                    transaction.hide(fragment);
                }
                break;
            case Remove:
                // Remove, Show and Hide stage the operation on the given instance without checking
                // whether it is added.
                transaction.remove(fragment);
                break;
            case Show:
                transaction.show(fragment);
                break;
            case Hide:
                transaction.hide(fragment);
                break;
            case Replace: {
                // Replace runs unless the container already holds an added, attached, not-removing
                // fragment of the same class and override is false; e.g. an old BarFragment being
                // removed is replaced by a new BarFragment.
                final String name = fragment.getClass().getName();
                // 检查目标位置是否已经存在该Fragment，如果有则停止操作
                Fragment oldFragment = findFragmentByContainer(fragmentManager, containerId);
                // 如果目标位置已经存在相应的Fragment 需要ReplaceFragment由用户决定是否进行恢复重叠
                if (oldFragment == null || !oldFragment.isAdded() ||
                        oldFragment.isDetached() || oldFragment.isRemoving()
                        || !fragment.getClass().equals(oldFragment.getClass()) || override) {
                    Logger.infoFormat(TAG,"replace exec ->fragment:%s",name);
                    // The fade animations are set before replace so they apply to the fragments
                    // leaving and entering this container.
                    transaction.setCustomAnimations(R.anim.fragment_alpha_enter, R.anim.fragment_alpha_exit).replace(containerId, fragment, name);
                }else {
                    Logger.infoFormat(TAG,"replace do nothing  -> fragment:%s , existFragment:%s",
                            name, oldFragment);
                }
                break;
            }
            default:
                break;
        }
        // Every branch, including the early breaks, reaches this commit, so a transaction with
        // nothing staged is still committed; allowing state loss avoids the exception after
        // onSaveInstanceState, but the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }
}
