// Stand-in for the home core's RecommendEntity: a page of recommended rooms (com.yy.core.home.bean.RecommendEntity).
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendEntity {
    public int id;
    public List<RecommendItem> data = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RecommendItem> getData() {
        return data;
    }

    public void setData(List<RecommendItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RecommendEntity{" + "id=" + id + ", " + "data=" + data + "}";
    }
}
