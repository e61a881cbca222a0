package cc.galnonor.sharylibrary.base;

/**
 * 模型基类接口
 */
public interface BaseModel {

}
