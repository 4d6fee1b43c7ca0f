// Stand-in for the focus core's FocusStatusEntity: whether the user follows another (com.yy.core.focus.bean.FocusStatusEntity).
package com.yy.core.focus.bean;

public class FocusStatusEntity {
    public int result;
    public String msg = "";
    public Entity data = new Entity();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Entity getData() {
        return data;
    }

    public void setData(Entity data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    public int getStatus() {
        return data == null ? 0 : data.status;
    }

    /** The follow status. */
    public static class Entity {
        public int status;

        public Entity() {
        }

        public Entity(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "Entity{status=" + status + "}";
        }
    }

    @Override
    public String toString() {
        return "FocusStatusEntity{" + "result=" + result + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }
}
