// Stand-in for the pendant library's data change kinds (test.dreamer.mobile.pendantview.ResponseType).
package test.dreamer.mobile.pendantview;

public enum ResponseType {
    OnDataResponse, AddOrUpdate, Delete
}
