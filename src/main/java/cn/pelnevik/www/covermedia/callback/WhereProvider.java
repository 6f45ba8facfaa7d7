package cn.pelnevik.www.covermedia.callback;

import cn.pelnevik.www.covermedia.record.RecordManager;

/**
 * Supplies a RecordManager.Where value on request through its only method.
 */
public interface WhereProvider {
    RecordManager.Where getWhere();
}
