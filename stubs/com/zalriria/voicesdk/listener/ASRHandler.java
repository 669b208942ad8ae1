// Stand-in for the voice service's page handler (voicesdk).
package com.zalriria.voicesdk.listener;

import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;

public interface ASRHandler {
    PageReturn onASRNotify(DomainResultVo domainResultVo);
}
