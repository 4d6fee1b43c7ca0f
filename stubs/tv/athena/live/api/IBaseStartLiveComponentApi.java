// Stand-in for the live SDK's live room component (tv.athena.live.api), loaded by IGarviTraRoom; nothing of it is called beyond loading.
package tv.athena.live.api;

public interface IBaseStartLiveComponentApi {
}
