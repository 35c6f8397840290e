/*
 * Helpers for lists of name/value string pairs, looked up by name.
 */
package com.huawei.netmatrix.unicbb.model.util.svcutil;

import com.huawei.bsp.util.NewUtil;
import com.huawei.netmatrix.unicbb.model.base.NVString;

import java.util.List;
import java.util.Objects;

import org.springframework.util.CollectionUtils;

public final class NVUtil {

	private NVUtil() {
	}

	/**
	 * Returns the first matching pair's value, or null when the list is empty or has no match;
	 * name must be non-null.
	 */
	public static String getValue(List<NVString> additionalInfos, String name) {
		if (CollectionUtils.isEmpty(additionalInfos)) {
			return null;
		}
		for (NVString pair : additionalInfos) {
			if (name.equals(pair.getName())) {
				return pair.getValue();
			}
		}
		return null;
	}

	public static List<NVString> add(List<NVString> additionalInfos, String name, String value) {
		if (null == additionalInfos) {
			// Callers must use the returned list, since a null input yields a new one-element
			// list.
			return NewUtil.newArrayList(new NVString[] { new NVString(name, value) });
		} else {
			for (NVString pair : additionalInfos) {
				if (name.equals(pair.getName())) {
					// An existing name is updated in place rather than added again.
					pair.setValue(value);
					return additionalInfos;
				}
			}
			additionalInfos.add(new NVString(name, value));
			return additionalInfos;
		}
	}

	public static void remove(List<NVString> additionalInfo, String name) {
		if (CollectionUtils.isEmpty(additionalInfo)) {
			return;
		}
		int size = additionalInfo.size();
		// Scanning from the end removes only the last pair with that name, matching null names too
		// via Objects.equals.
		for (int i = size - 1; i >= 0; i--) {
			NVString pair = additionalInfo.get(i);
			if (Objects.equals(pair.getName(), name)) {
				additionalInfo.remove(i);
				break;
			}
		}
	}
}
