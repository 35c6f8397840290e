/*
 * Loads the util and distributed-lock Spring XML and registers OrderService as a bean, so calls to
 * its @DistributeLock methods go through the context's advised instance. Each method reports
 * whether a fresh PessimisticLock sees its key as locked while the method is running. True shows
 * the lock was taken on the @LockObject value: a plain string, every element of a batch list, or
 * the Order's id attribute. Once the calls return, both keys must be unlocked again.
 */
package com.huawei.netmatrix.unicbb.distributedlock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.aop.DistributeLock;
import com.huawei.netmatrix.unicbb.distributedlock.aop.LockObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

class DistributeLockAspectTest {
    public static class Order {
        /**
         * Named by attribute = "id" in updateOrder, so this is where that method's lock key comes
         * from.
         */
        private final String id;

        public Order(String id) {
            this.id = id;
        }
    }

    public static class OrderService {
        @DistributeLock
        public boolean update(@LockObject String orderId) throws ServiceException {
            return new PessimisticLock().isLocked(orderId);
        }

        @DistributeLock
        public boolean updateAll(@LockObject(batchLock = true) List<String> orderIds) throws ServiceException {
            for (String orderId : orderIds) {
                if (!new PessimisticLock().isLocked(orderId)) {
                    return false;
                }
            }
            return true;
        }

        @DistributeLock
        public boolean updateOrder(@LockObject(attribute = "id") Order order) throws ServiceException {
            return new PessimisticLock().isLocked(order.id);
        }
    }

    @Test
    void annotatedMethodsRunUnderTheirLocks() throws Exception {
        try (GenericXmlApplicationContext ctx = new GenericXmlApplicationContext()) {
            ctx.load("classpath*:META-INF/spring/023_util.xml", "classpath:META-INF/spring/002_distributedlock.xml");
            // Registered before refresh, so the bean is built by the refreshed context and getBean
            // returns the advised instance.
            ctx.registerBean(OrderService.class);
            ctx.refresh();
            OrderService service = ctx.getBean(OrderService.class);
            // A random suffix keeps these keys apart from other runs and other tests.
            String a = "i7test-" + UUID.randomUUID();
            String b = "i7test-" + UUID.randomUUID();

            assertTrue(service.update(a));
            assertTrue(service.updateAll(Arrays.asList(a, b)));
            assertTrue(service.updateOrder(new Order(b)));
            // Checked through new instances, which read the lock state stored in Redis rather than
            // the fields of any one holder.
            assertFalse(new PessimisticLock().isLocked(a));
            assertFalse(new PessimisticLock().isLocked(b));
        }
    }
}
