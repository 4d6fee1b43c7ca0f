// Stand-in for the profile core's CategoryInfo: a category with its picture (com.yy.core.profile.bean.CategoryInfo).
package com.yy.core.profile.bean;

public class CategoryInfo {
    public int id;
    public String name = "";
    public String categoryPic = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryPic() {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }

    @Override
    public String toString() {
        return "CategoryInfo{" + "id=" + id + ", " + "name=" + name + ", " + "categoryPic=" + categoryPic + "}";
    }
}
