package ui.melvero;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps the pre-channel Bundle, which may be null, and applies a Bundle into the layout container
 * named by id.
 */
public interface MelveRoCallback {

    /**
     * 更新预加载的参数
     */
    void updateMelveRoParam(@Nullable Bundle bundle);

    /**
     * 获取预加载的参数
     */
    @Nullable
    Bundle getMelveRoParam();

    /**
     * 应用到UI界面
     *
     * @param fragmentManager fragmentManager fragment的管理接口
     * @param bundle  预加载参数
     * @param id      预加载的布局id
     */
    void apply(FragmentManager fragmentManager, Bundle bundle, @IdRes int id);

}
