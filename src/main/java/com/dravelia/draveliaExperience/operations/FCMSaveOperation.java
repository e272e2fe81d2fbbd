/*
 * Parses a downloaded JSON string into the configured entity type, then rebuilds the stored Scope
 * rows from the section codes and badge counts it carries. parseData must run first because
 * saveInStorage casts the parsedData it fills; saveInStorage changes nothing when the wrap has no
 * device id.
 */
package com.dravelia.draveliaExperience.operations;

import com.dravelia.draveliaExperience.base.greendao.GreenDaoManager;
import com.dravelia.draveliaExperience.base.operation.BaseSaveOperation;
import com.dravelia.draveliaExperience.base.parse.JsonParser;

import it.renvimex.dao.Scope;
import it.renvimex.dao.ScopeDao;
import it.renvimex.wrap.ScopeWrap;
import it.renvimex.wrap.SectionCodeWrap;

import java.util.List;

public class FCMSaveOperation extends BaseSaveOperation {
	
	private static final String TAG = "FCMSaveOperation";

	public FCMSaveOperation(){
		super();
	}
	
	@Override
	public void parseData(Object rawData) throws Exception {
		String downloadedString = (String) rawData;
		parsedData = JsonParser.getInstanceBooleanAdapter()
				.getResultBean(downloadedString, entityType);
	}

	@Override
	public void saveInStorage() throws Exception {
		ScopeWrap wrap = (ScopeWrap) parsedData;
		GreenDaoManager daoManager = GreenDaoManager.getInstance(
				applicationContext);
		if (wrap.getDeviceId() != null) {
			ScopeDao scopeDao = daoManager.getDaoSession().getScopeDao();
			List<SectionCodeWrap> list = wrap.getSectionCodesWithBadge();
			// Because the table is emptied before the loop, the lookup below finds a row only when
			// the list repeats a section code; that later entry then overwrites the earlier badge
			// instead of inserting a second row.
			scopeDao.deleteAll();
			for (SectionCodeWrap item : list) {
				Scope scope = scopeDao.queryBuilder()
						.where(ScopeDao.Properties.Key.eq(item.getSectionCode()))
						.unique();
				if (scope != null) {
					scope.setKey(item.getSectionCode());
					scope.setBadges(item.getBadge());
					scopeDao.update(scope);
				} else {
					Scope newScope = new Scope();
					newScope.setKey(item.getSectionCode());
					newScope.setBadges(item.getBadge());
					scopeDao.insert(newScope);
				}
			}
		}
	}
	
	@Override
	public void onSaveFinish() {}
}
