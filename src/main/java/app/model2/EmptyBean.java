package app.model2;

/**
 * <p> 空结果
 */
public class EmptyBean {
}
